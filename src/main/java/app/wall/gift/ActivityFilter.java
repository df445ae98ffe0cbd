package app.wall.gift;

import android.app.Activity;

/**
 * Activity过滤器
 */
public interface ActivityFilter {
    /**
     * @param activity 待判断是否应该处理的activity
     * @return 表示当前activity是否允许执行操作
     */
    boolean allowsActivity(Activity activity);
}
