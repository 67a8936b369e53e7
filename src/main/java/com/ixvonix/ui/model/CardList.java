/*
 * Holds a user name and a card list; cards starts as an empty ArrayList, and setCards replaces it,
 * so passing null makes getCards return null.
 */
package com.ixvonix.ui.model;

import com.ixvonix.data.model.CardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户名及其信用卡列表
 */
public class CardList {

	private String userName;
	private List<CardItem> cards = new ArrayList<CardItem>();

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<CardItem> getCards() {
		return cards;
	}

	public void setCards(List<CardItem> cards) {
		this.cards = cards;
	}
}
