/*
 * Holds server-sent app settings as public fields. WKConfig fills it by Gson mapping, and the
 * field initializers supply values the JSON leaves out. business_rights nests per-tier video
 * limits and verification terms. ensureBusinessRightsDefaults fills it with a built-in set when it
 * is absent, and defaultConfig builds a whole fallback object. Many switches are ints whose 0 and
 * 1 meanings are given in their comments.
 */
package com.chat.base.global;

import java.util.ArrayList;

public class WKAPPConfig {

    public int msg_grouping_on = 0 ;//消息分组开关 0.关闭 1.打开
    public String cdn_bucket_url; // CDN围栏域名
    /**
     * Boxed Boolean: a JSON null sets it to null rather than false, so a reader that unboxes it
     * must check for null.
     */
    public Boolean use_cdn = false; // 是否使用CDN

    public String bucket; // S3栅栏
    public String endpoint; // S3栅栏域名
    public String region; // S3Region

    public long media_expire_time = 0; // 媒体签名过期时间
    public String vip_rights_h5; //会员无限权h5
    public String file_service; // 上传Url模版

    public ExclusiveProps exclusive_props = null; // VIP 专属权益配置
    /**
     * Starts empty; setReplaceDomains changes its contents in place rather than swapping in a new
     * list.
     */
    public ArrayList<String> replace_domains = new ArrayList<>();
    public int version = 0;
    public String web_url="";
    public int phone_search_off=0;//0.开启 1.关闭
    public int shortno_edit_off=0;//0.开启 1.关闭
    public int circle_on=1;//是否开启朋友圈 0 关闭 1.开启
    public int circle_create_on=1;//是否开启创建朋友圈 0 关闭 1.开启
    public boolean enable_document = false;
    public boolean allow_search_by_phone = false;  // 是否允许用真实手机号搜索好友
    /**
     * For example, 120 allows a recall within two minutes of sending, and 0 turns recall off.
     */
    public int revoke_second=0;//是否可以撤回消息以及撤回的秒数 0不可以 0以上可以撤回(单位：秒)
    public int apple_sign_in = 0;
    public String special_short_no_mark_url = ""; // shortNo标记静态资产地址
    public int sys_archive_count = 4;//系统默认保留的归档数量
    public int user_archive_count = 15;//用户最多创建的归档数量
    public int is_open_prohibit_words = 0;//否0开启违禁词
    public int bind_cooling = 3; // 中国地区解绑手机号冷却期天数
    public boolean is_current_package_valid = true; // 当前登录环境安装包是否有效
    // 用户/企业 权益配置
    public BusinessRights business_rights;

    public static class BusinessRights {
        public UserRights un_verify_user; // 未认证
        public VerifyUserRights verify_user; // 认证用户
        public UserRights vip_user; // 个人会员
    }

    /**
     * Extends UserRights, so the verified tier has max_video_duration plus its own trial and
     * phone-binding terms.
     */
    public static class VerifyUserRights extends UserRights {
        public int free_trial_days; // 免费试用天数
        public int cn_phone_bind_days; // 中国地区绑定手机号冷却期天数
    }

    public static class UserRights {
        public int max_video_duration;
    }

    /**
     * A limit of 0 means unverified users can't send video at all.
     */
    private static final int DEFAULT_UNVERIFIED_MAX_VIDEO_DURATION = 0; // 未认证，不支持发视频
    private static final int DEFAULT_VERIFIED_MAX_VIDEO_DURATION = 90; // 认证用户，视频最大 90s
    private static final int DEFAULT_VIP_MAX_VIDEO_DURATION = 180; // 个人会员，视频最大 180s
    private static final int DEFAULT_FREE_TRIAL_DAYS = 3; // 免费试用默认 3 天
    private static final int DEFAULT_CN_PHONE_BIND_DAYS = 30; // 中国地区绑定手机号冷却期默认 30 天

    // 默认池：服务端未下发 business_rights 时的兜底
    private static BusinessRights createDefaultBusinessRights() {
        BusinessRights default_rights = new BusinessRights();
        // 未认证：不支持发视频
        default_rights.un_verify_user = new UserRights();
        default_rights.un_verify_user.max_video_duration = DEFAULT_UNVERIFIED_MAX_VIDEO_DURATION;
        // 认证用户：最大视频 90s + 试用 3 天 + 解绑冷却 30 天
        VerifyUserRights verify_user_rights = new VerifyUserRights();
        verify_user_rights.max_video_duration = DEFAULT_VERIFIED_MAX_VIDEO_DURATION;
        verify_user_rights.free_trial_days = DEFAULT_FREE_TRIAL_DAYS;
        verify_user_rights.cn_phone_bind_days = DEFAULT_CN_PHONE_BIND_DAYS;
        default_rights.verify_user = verify_user_rights;
        // 个人会员：180s 视频
        default_rights.vip_user = new UserRights();
        default_rights.vip_user.max_video_duration = DEFAULT_VIP_MAX_VIDEO_DURATION;
        return default_rights;
    }

    /**
     * Builds a whole new default set and returns only its verified tier, so each call gives a
     * separate object a caller may change.
     */
    public static VerifyUserRights defaultVerifyUserRights() {
        return createDefaultBusinessRights().verify_user;
    }

    /**
     * Fills business_rights only when it is wholly missing; a partly filled one, such as one with
     * verify_user null, is kept as is.
     */
    public void ensureBusinessRightsDefaults() {
        if (business_rights == null) {
            business_rights = createDefaultBusinessRights();
        }
    }

    /**
     * Null or empty input is ignored and the current list kept; for example, passing [a] to a list
     * holding [x, y] leaves [a].
     */
    public void setReplaceDomains(ArrayList<String> domains) {
        if (domains != null && !domains.isEmpty()) {
            replace_domains.clear();
            replace_domains.addAll(domains);
        }
    }

    public static WKAPPConfig defaultConfig() {
        WKAPPConfig appConfig = new WKAPPConfig();
        // The empty list is ignored by setReplaceDomains, so replace_domains stays as its first
        // empty list.
        appConfig.setReplaceDomains(new ArrayList<String>());
        appConfig.ensureBusinessRightsDefaults();
        return appConfig;
    }

    /**
     * Every field is a string as sent, with no defaults applied here.
     */
    public static class ExclusiveProps {
        // VIP用户昵称颜色
        public String vip_name_color;
        // VIP用户专属头像框
        public String vip_avatar_frame;
        // Pro 企业群名称背景色
        public String pro_group_name_color;
        // Pro 黑企业群名称背景色
        public String pro_group_black_name_color;
        // Pro 企业群背景图
        public String pro_group_icon;
        // Pro 黑企业群背景图
        public String pro_group_black_icon;
    }
}
