/*
 * Plain holder for one photo album: its bucket name, a count, a selected flag and its photos.
 */
package com.solvitro.app.ui.activity.comment.model;

import java.util.List;

/**
 * @category 相册实体类
 */
public class AlbumItemDetails {

  public String bucketName;
  public int count = 0;
  public boolean selected = false;
  public List<PhotoItemDetails> imageList;
}
