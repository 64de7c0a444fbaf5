/*
 * On-screen numeric keypad of ten digit keys plus backspace and enter that types into the
 * InputConnection it has been given. Construction inflates the key layout and gives each key the
 * unselected background, focusability, a click listener and a focus listener that swaps its
 * background between the selected and unselected drawables. Clicks are told apart by view id:
 * digits commit their text from keyValues, backspace deletes and enter posts message 1 to the
 * handler. Without an input connection, a click only moves focus.
 */
package pw.bribenix.stalker;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

import pw.bribenix.hensofttv.R;

public final class KeyButton extends LinearLayout {
   private Button button00;
   private Button button01;
   private Button button02;
   private Button button03;
   private Button button04;
   private Button button05;
   private Button button06;
   private Button button07;
   private Button button08;
   private Button button09;
   private Button backspaceButton;
   private Button enterButton;
   private InputConnection inputConnection;
   /**
    * Receives the enter key as an empty message with what = 1 and can be replaced through
    * setHandler. The no-argument Handler constructor binds it to the looper of the thread that
    * builds the view.
    */
   private Handler mHandler = new Handler();
   /**
    * The focus listener reads these drawable ids at each focus change, so setting them later
    * restyles a key only when its focus next changes.
    */
   private int backgroundUnselect = R.drawable.item_unselected;
   private int backgroundSelect = R.drawable.item_selected;
   // Text committed by each key, looked up by button id
   private SparseArray<String> keyValues = new SparseArray<>();

   public KeyButton(Context context) {
      this(context, (AttributeSet)null, 0);
   }

   public KeyButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public KeyButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initViews(context, attrs);
   }

   public KeyButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.initViews(context, attrs);
   }

   /**
    * Runs from every constructor. The layout must contain all twelve button ids, because each
    * lookup result is used without a null check.
    */
   private final void initViews(Context context, AttributeSet attrs) {
      LayoutInflater.from(context).inflate(R.layout.keybutton_layout, this, true);
      this.button00 = (Button)this.findViewById(R.id.btn00);
      this.button01 = (Button)this.findViewById(R.id.btn01);
      this.button02 = (Button)this.findViewById(R.id.btn02);
      this.button03 = (Button)this.findViewById(R.id.btn03);
      this.button04 = (Button)this.findViewById(R.id.btn04);
      this.button05 = (Button)this.findViewById(R.id.btn05);
      this.button06 = (Button)this.findViewById(R.id.btn06);
      this.button07 = (Button)this.findViewById(R.id.btn07);
      this.button08 = (Button)this.findViewById(R.id.btn08);
      this.button09 = (Button)this.findViewById(R.id.btn09);
      this.backspaceButton = (Button)this.findViewById(R.id.btnBackSpace);
      this.enterButton = (Button)this.findViewById(R.id.btnEnter);
      // Every key starts unselected and turns selected only through its focus listener.
      Button button = this.button00;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.button01;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.button02;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.button03;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.button04;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.button05;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.button06;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.button07;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.button08;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.button09;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.backspaceButton;
      button.setBackgroundResource(this.backgroundUnselect);
      button = this.enterButton;
      button.setBackgroundResource(this.backgroundUnselect);
      // Keys are made focusable so they can hold focus, which the selected background and
      // requestFirstFocus depend on.
      button = this.button00;
      button.setFocusable(true);
      button = this.button01;
      button.setFocusable(true);
      button = this.button02;
      button.setFocusable(true);
      button = this.button03;
      button.setFocusable(true);
      button = this.button04;
      button.setFocusable(true);
      button = this.button05;
      button.setFocusable(true);
      button = this.button06;
      button.setFocusable(true);
      button = this.button07;
      button.setFocusable(true);
      button = this.button08;
      button.setFocusable(true);
      button = this.button09;
      button.setFocusable(true);
      button = this.backspaceButton;
      button.setFocusable(true);
      button = this.enterButton;
      button.setFocusable(true);
      // Each key gets its own listener instance, but all of them run the same logic and branch on
      // the clicked view's id.
      button = this.button00;
      button.setOnClickListener(this.createClickListener());
      button = this.button01;
      button.setOnClickListener(this.createClickListener());
      button = this.button02;
      button.setOnClickListener(this.createClickListener());
      button = this.button03;
      button.setOnClickListener(this.createClickListener());
      button = this.button04;
      button.setOnClickListener(this.createClickListener());
      button = this.button05;
      button.setOnClickListener(this.createClickListener());
      button = this.button06;
      button.setOnClickListener(this.createClickListener());
      button = this.button07;
      button.setOnClickListener(this.createClickListener());
      button = this.button08;
      button.setOnClickListener(this.createClickListener());
      button = this.button09;
      button.setOnClickListener(this.createClickListener());
      button = this.backspaceButton;
      button.setOnClickListener(this.createClickListener());
      button = this.enterButton;
      button.setOnClickListener(this.createClickListener());
      button = this.button00;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.button01;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.button02;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.button03;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.button04;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.button05;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.button06;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.button07;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.button08;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.button09;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.backspaceButton;
      button.setOnFocusChangeListener(this.createFocusListener());
      button = this.enterButton;
      button.setOnFocusChangeListener(this.createFocusListener());
      // Digit key ids map to the text they commit. Backspace and enter are matched by id before
      // this map is read.
      this.keyValues.put(R.id.btn00, "0");
      this.keyValues.put(R.id.btn01, "1");
      this.keyValues.put(R.id.btn02, "2");
      this.keyValues.put(R.id.btn03, "3");
      this.keyValues.put(R.id.btn04, "4");
      this.keyValues.put(R.id.btn05, "5");
      this.keyValues.put(R.id.btn06, "6");
      this.keyValues.put(R.id.btn07, "7");
      this.keyValues.put(R.id.btn08, "8");
      this.keyValues.put(R.id.btn09, "9");
      this.keyValues.put(R.id.btnEnter, "\n");
   }

   /**
    * Puts focus on the 0 key, which also gives it the selected background through its focus
    * listener.
    */
   public final void requestFirstFocus() {
      Button button = this.button00;
      button.requestFocus();
   }

   /**
    * Builds the click handler shared by all keys; each call returns a new instance.
    */
   public final OnClickListener createClickListener() {
      return (OnClickListener)(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Focusing the clicked key first, also in touch mode, keeps the selected background on
            // the key just pressed.
            view.requestFocus();
            view.requestFocusFromTouch();
            if(KeyButton.this.getInputConnection() == null) {
               return;
            }

            if(view.getId() == R.id.btnBackSpace) {
               InputConnection connection = KeyButton.this.getInputConnection();
               // Delete one character before the cursor, or replace the selection with nothing
               if(TextUtils.isEmpty((CharSequence)connection.getSelectedText(0))) {
                  connection = KeyButton.this.getInputConnection();
                  // TextUtils.isEmpty also treats a null result from getSelectedText as no
                  // selection, which is the case handled here.
                  connection.deleteSurroundingText(1, 0);
               } else {
                  connection = KeyButton.this.getInputConnection();
                  // Committing empty text with cursor position 1 replaces the selection and leaves
                  // the cursor where the selection began.
                  connection.commitText((CharSequence)"", 1);
               }
            } else if(view.getId() == R.id.btnEnter) {
               // Enter commits no text; it only posts message 1, so its effect depends on the
               // handler held in mHandler.
               KeyButton.this.getMHandler().sendEmptyMessage(1);
            } else {
               // For a digit key such as btn07 the lookup gives "7", which is committed with the
               // cursor placed after it.
               String value = (String)KeyButton.this.getKeyValues().get(view.getId());
               InputConnection connection = KeyButton.this.getInputConnection();
               connection.commitText((CharSequence)value, 1);
            }
         }
      });
   }

   /**
    * Builds the focus listener. It shows a focused key with backgroundSelect and an unfocused one
    * with backgroundUnselect, reading both fields at each change.
    */
   public final OnFocusChangeListener createFocusListener() {
      return (OnFocusChangeListener)(new OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View view, boolean hasFocus) {
            int background;
            if(hasFocus) {
               background = KeyButton.this.getBackgroundSelect();
            } else {
               background = KeyButton.this.getBackgroundUnselect();
            }

            view.setBackgroundResource(background);
         }
      });
   }

   public final int getBackgroundSelect() {
      return this.backgroundSelect;
   }

   public final int getBackgroundUnselect() {
      return this.backgroundUnselect;
   }

   public final InputConnection getInputConnection() {
      return this.inputConnection;
   }

   public final SparseArray<String> getKeyValues() {
      return this.keyValues;
   }

   public final Handler getMHandler() {
      return this.mHandler;
   }

   public final void setBackgroundSelect(int backgroundSelect) {
      this.backgroundSelect = backgroundSelect;
   }

   public final void setBackgroundUnselect(int backgroundUnselect) {
      this.backgroundUnselect = backgroundUnselect;
   }

   /**
    * Replaces the handler that receives enter; messages already sent stay with the old handler.
    */
   public final void setHandler(Handler handler) {
      this.mHandler = handler;
   }

   /**
    * Replaces the target with no check for null.
    */
   public final void setInputConnection(InputConnection ic) {
      this.inputConnection = ic;
   }

   /**
    * Replacing the map changes the text each digit key commits, since the lookup by button id
    * happens at click time.
    */
   public final void setKeyValues(SparseArray<String> keyValues) {
      this.keyValues = keyValues;
   }
}
