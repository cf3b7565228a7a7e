/*
 * Animates a dice roll in a dialog by showing a random face from 1 to 6 every 100 ms, counting
 * runs in a shared IntRef and re-posting itself on the given handler. On the 15th run it stops and
 * shows a fixed face and a message that depend on whether the player already holds the turn. It
 * then posts a delayed action for the dialog 2.5 seconds later.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.ui.game.GameActivity;

import java.util.NoSuchElementException;

import app.delay.DelayedActionRunnable;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;

public final class DiceRollRunnable implements Runnable {
    public final TextView diceText;
    public final Ref.IntRef rollCounter;
    public final Handler handler;
    public final GameActivity activity;
    public final TextView resultText;
    public final AlertDialog dialog;

    public DiceRollRunnable(TextView diceText, Ref.IntRef counter, Handler handler, GameActivity gameActivity, TextView resultText, AlertDialog dialog) {
        this.diceText = diceText;
        this.rollCounter = counter;
        this.handler = handler;
        this.activity = gameActivity;
        this.resultText = resultText;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int roll;
        IntRange range = new IntRange(1, 6);
        Random.Default random = Random.Default;
        try {
            roll = RandomKt.nextInt(random, range);
        } catch (IllegalArgumentException e) {
            throw new NoSuchElementException(e.getMessage());
        }
        this.diceText.setText(String.valueOf(roll));
        // The counter is an IntRef owned by the caller and must start at 0: runs 1 to 14 re-post
        // after 100 ms, and run 15 overwrites its random face with the final one.
        int rolls = this.rollCounter.element + 1;
        this.rollCounter.element = rolls;
        Handler handler = this.handler;
        if (rolls < 15) {
            handler.postDelayed(this, 100L);
            return;
        }
        // The final face only reflects who already holds the first turn
        GameActivity gameActivity = this.activity;
        boolean firstTurn = gameActivity.currentTurn == gameActivity.playerIndex;
        this.diceText.setText(String.valueOf(firstTurn ? 6 : 1));
        this.resultText.setText(firstTurn ? "你获得了先手！" : "对手获得了先手。");
        handler.postDelayed(new DelayedActionRunnable(7, this.dialog), 2500L);
    }
}
