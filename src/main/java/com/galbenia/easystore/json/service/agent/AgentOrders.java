/*
 * Holds reward figures for an agent and its lower level as float price and money pairs, plus the
 * number of lower-level agents.
 */
package com.galbenia.easystore.json.service.agent;

import java.io.Serializable;

public class AgentOrders implements Serializable {

    private static final long serialVersionUID = 1L;

    //本级奖励
    private float SelfPrice;
    //下级奖励
    private float NextPrice;
    /**
     * SelfMoney and NextMoney sit apart from the price pair, each with its own accessors; all four
     * floats start at 0.0, so 0.0 also means never set.
     */
    private float SelfMoney;
    private float NextMoney;
    /**
     * 		代理数量。 下级代理总数
     */
    private int Count;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public float getSelfPrice() {
        return SelfPrice;
    }

    public void setSelfPrice(float selfPrice) {
        SelfPrice = selfPrice;
    }

    public float getNextPrice() {
        return NextPrice;
    }

    public void setNextPrice(float nextPrice) {
        NextPrice = nextPrice;
    }

    public float getSelfMoney() {
        return SelfMoney;
    }

    public void setSelfMoney(float selfMoney) {
        SelfMoney = selfMoney;
    }

    public float getNextMoney() {
        return NextMoney;
    }

    public void setNextMoney(float nextMoney) {
        NextMoney = nextMoney;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
