package preconditions;

/**
 * 前置校验工具类
 */
public final class Preconditions2 {

    //私有构造方法
    private Preconditions2() {
        throw new AssertionError("No instances.");
    }

    /**
     * 校验对象非null
     *
     * @param <T>        对象类型
     * @param reference  对象
     * @param errorMessage  校验不通过时的错误信息
     * @return reference 对象本身
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
