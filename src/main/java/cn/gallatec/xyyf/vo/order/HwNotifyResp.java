/*
 * Reply with an Integer errorCode and an errorMsg; Lombok adds a no-argument constructor and an
 * all-argument constructor that takes the fields in that order.
 */
package cn.gallatec.xyyf.vo.order;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HwNotifyResp implements Serializable {

    private static final long serialVersionUID = 437213733206144253L;

    private Integer errorCode;
    private String errorMsg;
}
