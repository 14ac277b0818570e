package com.galbenia.easystore.able;

import java.io.Serializable;

/*******
 * 用户添加某商品时获取该商品的所有信息
 *
 */
public interface OnAddProductAble extends Serializable {

    /*
     * 获取主商品id
     */
    public String getGoods_id();

    /*
     * 获取商品的名称
     */
    public String getGood_name();

    /*
     * 获取商品的图片地址
     */
    public String getImg_url();

    /*
     * 获取商品的零售价格
     */
    public String getSalePrice();

    /*
     * 获取商品的批发价格
     */
    public String getPurchasePrice();

    /**
     * 获取分销商品的合作日期
     */
    public String getDistributeDate();

    /*
     * 获取商品的市场价格
     */
    public String getMarketPrice();

    /*
     * 设置相应的代理商品id
     */
    public void setAgentGoodsID(String agentGoodsID);

    /*
     * 获取相应的代理商品id
     */
    public String getAgentGoodsID();

    /*
     * 获取相应的代理商品任务状态
     */

    public int getStatus();

    /*
     * 获取商品的分类类型
     */
    public int getType();

    /*
     * 获取商品的热销指数
     */
    public int getHot();

    /*
     * 获取商品是否可改价
     */
    public int getIsChangePrice();

    /*
     * 获取商品的 品牌级别id
     */
    public String getBrandLevelID();

    /*
     * 获取商品的 厂牌id
     */
    public int getManufacturerBrandID();
}
