/*
 * Paging result: the constructor normalizes page number and size, getStart turns them into a row
 * offset, and list holds that page's items.
 */
package cn.gallatec.xyyf.page;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果
 */
@Data
public class OnePage<T> implements Serializable {

    private static final long serialVersionUID = -2380716413527396093L;

    private long count;

    private int pageNo;

    private int pageSize;

    private List<T> list;

    public OnePage(long count, Integer pageNo, Integer pageSize) {
        this.count = count;
        // Null or values below 1 fall back to page 1 and size 10.
        this.pageNo = pageNo == null || pageNo < 1 ? 1 : pageNo;
        this.pageSize = pageSize == null || pageSize < 1 ? 10 : pageSize;
    }

    public long getStart() {
        // The cast makes the multiplication run in long, so large values don't overflow int; page
        // 3 with size 10 gives offset 20.
        return (long) (pageNo - 1) * pageSize;
    }
}
