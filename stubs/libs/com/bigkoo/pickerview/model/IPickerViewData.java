// Stand-in for Android-PickerView 3.x com.bigkoo.pickerview.model.IPickerViewData (not available):
// an item the picker shows by this text instead of toString().
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
