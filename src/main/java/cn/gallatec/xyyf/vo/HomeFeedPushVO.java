/*
 * Shapes one feed push as nested objects: partner, id, template and texts at the top, then a list
 * of resources, each with title, image, size and index, and for each resource a link object
 * holding an action and an app link.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 推送到百度的首页feed; 字段名即推送的JSON字段名
 */
@Data
public class HomeFeedPushVO implements Serializable {

    private static final long serialVersionUID = 5528190347716203854L;

    private String partner;
    /**
     * Renaming a field here changes the pushed key; ContentAdminTest reads resource_id, list_info,
     * index and url.applink from the pushed JSON, with resource_id carrying the feed's own id.
     */
    private Long resource_id;
    private String template;
    private String title;
    private String hint;
    private String background;
    private List<ResourceInfo> list_info;

    @Data
    public static class ResourceInfo implements Serializable {

        private static final long serialVersionUID = 1843307269150938472L;

        private String title;
        private String image_url;
        private Integer width;
        private Integer height;
        private Integer index;
        private LinkClickInfo url;

        @Data
        public static class LinkClickInfo implements Serializable {

            private static final long serialVersionUID = 9040561127384726395L;

            private String action;
            private String applink;
        }
    }
}
