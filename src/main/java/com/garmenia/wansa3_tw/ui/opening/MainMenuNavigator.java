package com.garmenia.wansa3_tw.ui.opening;

/**
 * Finishes the opening screen and goes back to the main menu.
 *
 */
class MainMenuNavigator implements Runnable
{
  final OpeningScreen screen;
  
  MainMenuNavigator(OpeningScreen s)
  {
    screen=s;
  }

  /**
   * Moves to GameMainScreen via onFinished.
   */
  @Override
  public void run()
  {
    screen.onFinished();
  }
}
