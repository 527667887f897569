package com.garmenia.wansa3_tw.ui.opening;

/**
 * Opening screen pages.
 *
 */
class Page
{
  /**
   * Only the speaker is stored; text follows from list position.
   */
  Speaker speaker;
}
