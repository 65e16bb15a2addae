/*
 * A report made of a bot id, a summary text and a list of DetailField entries, each a name, a
 * field and a value.
 */
package cn.gallatec.xyyf.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 学习报告(合作方接口)
 */
@Data
public class DailyReportApiVO implements Serializable {

    private static final long serialVersionUID = 6120837745981263045L;

    private String botId;
    private String summary;
    private List<DetailField> detail;

    /** 报告项: 名称, 字段, 值 */
    @Data
    @AllArgsConstructor
    public class DetailField implements Serializable {

        /**
         * DetailField is a non-static inner class, so each instance is built through an enclosing
         * report, as in report.new DetailField(name, field, value), and keeps a reference to it.
         */
        private static final long serialVersionUID = 2931840571829364018L;

        private String name;
        private String field;
        private String value;
    }
}
