/*
 * String keys for a user's membership type: enterprise, VIP, super member, gold card, diamond
 * card, or SVIP main card. The values are case-sensitive and differ from the constant names, so
 * match on the value.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeUserMemberSystem {
    /**
     * 机构
     */
    String MEMBER_SYSTEM_ENTERPRISE = "Enterprise";

    /**
     * vip
     */
    String MEMBER_SYSTEM_VIP = "VipOrder";

    /**
     * 超级会员
     */
    String MEMBER_SYSTEM_SUPER = "SuperMember";

    /**
     * 金卡
     */
    String MEMBER_SYSTEM_AMBER = "AmberCard";

    /**
     * 钻卡
     */
    String MEMBER_SYSTEM_BLACK = "BlackCard";

    /**
     * svip主卡
     */
    String MEMBER_SYSTEM_SVIP = "SVip";
}
