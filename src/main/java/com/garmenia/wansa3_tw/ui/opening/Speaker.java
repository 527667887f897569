/*
 * Speaker of a page; it picks the dialogue box, name and avatar.
 */
package com.garmenia.wansa3_tw.ui.opening;

enum Speaker 
{
  SUJI,
  MIKA,
  JINA,
  USER1,
  USER2,
  CENTER
}
