/*
 * Enumerates request kinds, each pairing a numeric code with a server path. EMPTY and NOT_NET use
 * negative codes and a null path for the no-data and no-network states. valueOf(int) maps a code
 * back to its constant through a SparseArray built from values() on first use and reused
 * afterwards.
 */
package com.cyrarex.types;

import android.util.SparseArray;

/**
 * 消息类型
 */
public enum MessageType {

    /**
     * Negative codes keep these two apart from the request codes that start at 8001; anything
     * reading path gets null for them.
     */
    EMPTY(-100, null),//为空就是空
    NOT_NET(-101, null),//无网络
    LOGIN(8001, "/member/findMemberByNamePaw"),//登录
    LIST_ORDER(8002, "/tradeOrder/listOrders"),//订单列表
    LISTGOODSBYSTOREID(8003, "/goods/listGoodsByStoreid"),//查找商品列表
    LIST_PARTNERSTORE(8004, "/partnerStore/listStores"),//查找周边列表
    LISTGOODSCATEGORY(8005, "/goods/listGoodsCategory"),//查找商品分类列表
    LISTEXCHANGEGOODS(8006, "/goods/listExchangeGoods"),//查询积分兑换商品
    LISTCOUNPONS(8007, "/counpon/listCounpons"),//查询优惠券
    FINDEXCHANGEGOODSBYTYPE(8008, "/goods/findExchangeGoodsByType"),//根据商品类型查询商品
    LISTGOODSRECOMMENDED(8009, "/goods/listGoodsRecommended"),//查询推荐商品
    LISTADPIC(8010, "/category/listAdPic"),//查询广告图片列表
    LISTCATEGORYEC(8011, "/category/listCategoryEc"),//系统查询所有分类
    LISTCOLLECTVOBYUSERID(8012, "/store/listCollectVoByUserId"),//查询收藏列表
    UPDATEFIELD(8013, "/member/updateField"),//修改用户信息
    UPDATEPASSWORD(8014, "/member/updatePassword"),//修改密码
    LISTMEMBERADDRESSBYUSERID(8015, "/member/listMemberAddressByUserId"),//查询地址列表
    FINDTRADEORDERBYID(8016, "/tradeOrder/findTradeOrderById"),//查询订单详情
    FINDMEMBERCARDBYID(8017, "/memberCard/findMemberCardById"),//查询会员卡详情
    LISTINTEGRALLOGS(8018, "/integralLog/listIntegralLogs"),// 查询积分流水
    LISTMONEYRECORDS(8019, "/moneyRecords/listMoneyRecords"),//查询消费流水
    UPDATEADDRESSFIELD(8020, "/member/updateAddressField"),// 修改会员地址信息
    CREATEMEMBERADDRESS(8021, "/member/createMemberAddress"),//创建会员地址
    DELETMEMBERADDRESS(8022, "/member/deletMemberAddress"),//删除会员地址
    LIST_STORES(8023, "/store/listStores"),// 查询店铺列表
    INTEGRALLOG_CREATE(8024, "/integralLog/create"),//兑换商品增加积分流水信息
    CREATECOLLECT(8025, "/store/createCollect"),//保存收藏的店铺
    DELETECOLLECT(8026, "/store/deleteCollect"),//删除收藏的店铺
    LISTMEMBERCARDS(8027, "/memberCard/listMemberCards"),//根据用户id查询
    FINDUSERRELDESCBYRELID(8028, "/memberCard/findUserRelDescByRelId"),//查询子卡
    INSERTUSERRELDESC(8029, "/memberCard/insertUserRelDesc"),//创建子卡
    FINDMEMBERBYNAMEEMAIL(8030, "/member/findMemberByNameEmail"),//查询是否存在用户名
    UPDATEMEMBERCARD(8031, "/memberCard/updateMemberCard"),//修改会员卡是否默认信息
    CREATEMEMBER(8032, "/member/createMember"),//注册会员
    FINDMEMBERIDBYNAME(8033, "/memberCard/findMemberIDByName"),//根据会员卡名称查询相关信息
    CREATEMWORDER(8034, "/member/createMwOrder"),
    TRADEORDERUPDATE(8035, "/tradeOrder/updateTradeListField"),//修改订单状态
    MONEYRECORDS(8036, "/moneyRecords/createMoneyRecords"),//增加现金流水
    LISTMSG(8037, "/member/listMsg"),//消息列表
    FINDMEMBERCARDBYUSERNAME(8038, "/memberCard/findMemberCardByUserName"),//查询会员卡
    UPLOAD_AVATAR(8039, "/member/avatar"),//头像上传
    /**
     * Codes run from 8001 to 8040 without gaps or repeats, so each code maps to exactly one
     * constant in valueOf. A duplicate code would make the later constant overwrite the earlier
     * one in the map.
     */
    FINDSTOREBYSTOREID(8040, "/store/findStoreByStoreId");

    public int code;// 消息类型
    public String path;// path路径
    /**
     * Built lazily by valueOf; it stays null until the first lookup.
     */
    private static SparseArray<MessageType> typeMap = null;

    private MessageType(int code, String path) {
        this.code = code;
        this.path = path;
    }

    /**
     * Overloads the built-in valueOf(String) by taking an int. It returns null for unknown codes,
     * since SparseArray.get gives null for an absent key. For example, valueOf(8002) gives
     * LIST_ORDER and valueOf(9000) gives null.
     */
    public static MessageType valueOf(int code) {
        if (typeMap == null) {
            MessageType[] types = MessageType.values();
            // Capacity is set to the constant count, so all 42 entries fit without the array
            // growing.
            typeMap = new SparseArray<MessageType>(types.length);
            for (MessageType type : types) {
                typeMap.put(type.code, type);
            }
        }

        return typeMap.get(code);
    }
}
