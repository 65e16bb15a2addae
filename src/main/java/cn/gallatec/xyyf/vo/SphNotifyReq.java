/*
 * Serializable Lombok data class with no fields besides serialVersionUID.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class SphNotifyReq implements Serializable {

    private static final long serialVersionUID = 5651021642522222307L;


}
