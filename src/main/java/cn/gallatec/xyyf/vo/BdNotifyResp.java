/*
 * A reply made of an Integer status and a msg string, with Lombok accessors.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class BdNotifyResp implements Serializable {

    private static final long serialVersionUID = 2923408284175411550L;

    private Integer status;
    private String msg;
}
