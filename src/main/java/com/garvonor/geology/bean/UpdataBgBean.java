package com.garvonor.geology.bean;

/**
 * Reply of a tribe image upload; the same shape as {@link UpdateImgBean}.
 */
public class UpdataBgBean extends UpdateImgBean {
}
