package service.share;

/**
 * 微博授权常量
 */
public class EaseAuthConstants {

    /**
     * 授权时申请的权限
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
}
