/*
 * Pairs a data string with a list of FileBean photos.
 */
package com.ralrelix.player.bean;

import com.base.mclibrary.bean.FileBean;

import java.util.List;

public class PhotoFoldBean {
    public String data;
    public List<FileBean> photoList;
}
