/*
 * Sign-in summary: a continuous-day count, whether today is signed, and a list of SignInfoVO
 * entries.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SignInVO implements Serializable {

    private static final long serialVersionUID = 4046245613026456801L;

    private Integer continuousDay;
    private Boolean todayIsSignIn;
    private List<SignInfoVO> signInfo;
}
