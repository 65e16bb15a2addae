/*
 * Kind of user: a visitor or a member.
 */
package cn.gallatec.xyyf.enums;

/**
 * 用户类型
 */
public enum MemberTypeEnum {
    VISITOR,
    MEMBER
}
