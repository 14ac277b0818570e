/*
 * Groups a list of withdrawal records with a float cash figure into one serializable result.
 */
package com.galbenia.easystore.json.service.income;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeKitingEntity implements Serializable {


    private static final long serialVersionUID = 1L;

    private ArrayList<IncomeKiting> kitings;

    /**
     * Set on its own through setCash and not computed from kitings, so it matches their amounts
     * only if the caller makes it so.
     */
    private float cash;

    public ArrayList<IncomeKiting> getKitings() {
        return kitings;
    }

    public void setKitings(ArrayList<IncomeKiting> kitings) {
        this.kitings = kitings;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
