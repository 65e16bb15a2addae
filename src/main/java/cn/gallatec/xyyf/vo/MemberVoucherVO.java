/*
 * Serializable Lombok data class that declares no fields besides serialVersionUID.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class MemberVoucherVO implements Serializable {

    private static final long serialVersionUID = 5503167182079043500L;


}
