/*
 * Kind of comment content: plain text or a picture.
 */
package cn.gallatec.xyyf.enums;

/**
 * 评语类型
 */
public enum CommentTypeEnum {
    TEXT,
    PICTURE
}
