/*
 * Serializable holder for one photo's id, thumbnail and source paths, plus a selected flag.
 * MayPhotoZoomAdapter loads sourcePath.
 */
package com.solvitro.app.ui.activity.comment.model;

import java.io.Serializable;

/**
 * @category 图片实体类
 */
public class PhotoItemDetails implements Serializable{

  private static final long serialVersionUID = -7188270558443739436L;
  public String imageId;
  public String thumbnailPath;
  public String sourcePath;
  public boolean isSelected = false;
}
