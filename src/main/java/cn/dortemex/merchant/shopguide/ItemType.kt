package cn.dortemex.merchant.shopguide

/**
 * Items.getItemType maps itemType names here and returns id.
 */
enum class ItemType(val id: Int) : ShopGuideType {
    INPUTPHOTO(1),//输入照片
    PDF(2),//PDF样本
    INPUT(3),//输入项
    TIP(4),//提示项
    INPUTIDCARD(5),//输入身份证
    GROUP(6),//可添加多项组
}
