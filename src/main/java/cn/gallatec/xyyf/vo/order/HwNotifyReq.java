/*
 * Holds two strings, a status update notification and its signature, the latter under the field
 * name notifycationSignature.
 */
package cn.gallatec.xyyf.vo.order;

import lombok.Data;

import java.io.Serializable;

/**
 * 华为订阅状态通知
 */
@Data
public class HwNotifyReq implements Serializable {

    private static final long serialVersionUID = 2738999319876763135L;

    private String statusUpdateNotification;
    private String notifycationSignature;
}
