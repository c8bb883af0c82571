package com.solvitro.app.bean;

import java.io.Serializable;

/**
 * A credit-card scan record kept in the disk cache; mid is the id of the message it belongs to.
 */
public class CreditCardScanBitmapDetails implements Serializable {

    /**
     * The field name and type are part of the serialized form; changing them stops cached records
     * from being read back.
     */
    private String mid;

    public String getMid() {
        return mid;
    }
}
