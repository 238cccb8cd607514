package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;
import java.util.List;

public class TakeSendCarCardsGroupModel implements Serializable {

    private List<TakeSendCarCardModel> cards;
    private String hour;

    public List<TakeSendCarCardModel> getCards() {
        return cards;
    }

    public void setCards(List<TakeSendCarCardModel> cards) {
        this.cards = cards;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }
}
