/*
 * Sort direction read by SortHelper, which treats anything but DESC as ascending.
 */
package cn.gallatec.xyyf.enums;

/**
 * 排序方向
 */
public enum BaseOrderEnum {
    ASC,
    DESC
}
