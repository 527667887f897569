package com.garmenia.wansa3_tw.logic.billing;

/**
 * 商品交易可能な通貨タイプ列挙子
 */
public enum CurrencyType {
	/* 現金 */
	CASH,
	
	/* ポイント */
	POINT,
	
	/* ルビー */
	RUBY,
	
	/* ゲームマネー */
	GAMEMONEY
}
