/*
 * Holds the parameters of a dubbing request: app credentials, user id and client IP, a timestamp
 * and a request signature.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DubbingReqVO implements Serializable {
    private String appid;
    private String app_secret;
    private String user_id;
    private String user_client_ip;
    private String timestamp;
    private String request_sign;
}
