package com.garmenia.wansa3_tw.ui.game;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Phone game: the seven digits shown are the number that must be dialled. */
@RunWith(RobolectricTestRunner.class)
public class GamePhoneRulesTest {
	@Test
	public void shownDigitsAreTheTargetNumber() throws Exception {
		// the actor's atlases need GL, so it is built without its constructor; play needs none of them
		GamePhoneActor actor = (GamePhoneActor) sun.reflect.ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(GamePhoneActor.class, Actor.class.getDeclaredConstructor()).newInstance();
		List<Integer> digits = new ArrayList<Integer>();
		ReflectionHelpers.setField(actor, "enteredDigits", digits);
		ReflectionHelpers.callInstanceMethod(actor, "setState", ClassParameter.from(GamePhoneState.class, GamePhoneState.GAME_PLAY));
		StringBuilder shown = new StringBuilder();
		for (Integer d : digits) shown.append(d);
		assertEquals(ReflectionHelpers.getField(actor, "targetNumber"), shown.toString());
	}
}
