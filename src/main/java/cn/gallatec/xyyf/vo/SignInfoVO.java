/*
 * One date's entry in SignInVO: the date as a String, a signed flag and an Integer count.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class SignInfoVO implements Serializable {

    private static final long serialVersionUID = 6444625282742591806L;

    private String date;
    private Boolean isSign;
    private Integer count;
}
