/*
 * Serializable Lombok @Data holder pairing an integer code and a message with an untyped data
 * payload.
 */
package cn.gallatec.xyyf.result.yyfxxt;

import lombok.Data;

import java.io.Serializable;

/**
 * 搜索接口返回结果
 */
@Data
public class ApiResult implements Serializable {

    private static final long serialVersionUID = 5522316432367210571L;

    private Integer code;

    private String msg;

    private Object data;
}
