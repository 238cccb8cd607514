/*
 * Integer codes for list item style variants, numbered from zero.
 */
package order.keys;

public interface ItemTypes {
    // 列表item样式类型
    int TYPE_DEFAULT = 0;
    int TYPE_SECOND = 1;
    int TYPE_THIRD = 2;
}
