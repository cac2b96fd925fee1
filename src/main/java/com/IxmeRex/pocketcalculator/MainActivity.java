/*
 * A one-screen pocket calculator in which each key sends a short code string to doOperation.
 * doOperation parses the display text, updates the shared state (ans, memory, the pending operator
 * in lastOp2 and the last entry key in lastOp), then rewrites the display and two labels that show
 * the Ans value and the current operator. Operators are applied left to right as keys arrive, and
 * a different operator forces a nested = first; functions act on the displayed value alone and
 * drop any pending operator. Any display text that no longer parses, such as an error message,
 * turns the next key into AC. The options menu switches among eleven color themes through
 * setColors, stores the chosen index in preferences when the activity stops and reapplies it in
 * onCreate, while the activity also hosts a banner and an interstitial ad and reports start and
 * stop to an analytics tracker.
 */
package com.IxmeRex.pocketcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.NumberFormat;

/**
 * Every key press ends up in doOperation, and the display text is reparsed on each press, so the
 * display is both the output and the current right operand; the fields below carry everything else
 * between presses.
 */
public class MainActivity extends Activity 
{
	/**
	 * Name of the private preferences file that holds the theme index under the key "color";
	 * onCreate reads it and onStop writes it.
	 */
	public static final String PREFS_NAME = "pocketcalculator";
    private AdView adView;
    private InterstitialAd interstitial;
	/**
	 * Holds the number being typed or the last result; whatever is written here must be accepted
	 * by Double.parseDouble, otherwise the next key press becomes AC.
	 */
	private EditText display;
	/**
	 * Shows "Ans: " plus the last result; along with display_text_op it is the only calculator
	 * text saved across recreation.
	 */
	private TextView display_text;
	/**
	 * Shows the pending operator, the name of the function just applied, or "=".
	 */
	private TextView display_text_op;
	private Button button9, button8, button7, button6, button5, button4, button3, button2, button1, button0, button_plus, button_minus, button_divide, button_multiply, button_percent, button_point, button_AC, button_C, button_changesign, button_enter;
	private Button button_sqrt, button_pow, button_reciproco, button_sin, button_cos, button_exp, button_tan;
	private Button button_ans;
	/**
	 * Last result, set by =, by a repeated operator, by % and by the functions; the Ans key writes
	 * it back to the display, and AC leaves it as it was.
	 */
	private Double ans;
	/**
	 * Left operand of the pending operator; =, AC and every function reset it to 0.
	 */
	private Double memory;
	/**
	 * Previous entry key: a digit or "." while a number is being typed, "" after an operator,
	 * function or %, "aa" after Ans or after an operator that directly follows %, and "0" once C
	 * has emptied the display. A digit is appended only while this holds a digit or a point.
	 */
	private CharSequence lastOp;
	/**
	 * Pending operator: "+", "-", "*" or "/", "%" after the percent key, "" when nothing is
	 * pending, or "reset" after a failed square root. It is compared with == against literals,
	 * which matches because every value assigned here is a string literal and Java interns those.
	 */
	private CharSequence lastOp2;
	/**
	 * Snapshot of the display taken when doOperation starts; branches read this field rather than
	 * the display, so it goes stale once the same call has rewritten the display, for example
	 * after a nested =.
	 */
	private String displayText;
	private int displayTextLength;
	/**
	 * Formats results without grouping and with at most eight fraction digits in the default
	 * locale; callers swap "," for "." so the text stays parseable by Double.parseDouble.
	 */
	private NumberFormat f;
	private LinearLayout bg;
	/**
	 * Theme index from 0 to 10, mapped to colors by the branches below and by the menu items;
	 * onStop persists it.
	 */
	private int color;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// lastOp and lastOp2 start as "" rather than null because doOperation calls toString and
		// equals on them. ans starts at 0 so Ans shows 0 before any result exists, and memory at 0
		// as after AC, because = after % reads it.
		lastOp = "";
		lastOp2 = "";
		ans = 0.0;
		memory = 0.0;
		
		//Ads Setup
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		// The root layout gets the banner as its last child, and setColors later paints it as the
		// page background.
		bg = findViewById(R.id.backcanvas);
		bg.addView(adView); 

	    adView.loadAd(new AdRequest.Builder().build());
	    
	    //Prepare an Interstitial Ad Activity
        interstitial = new InterstitialAd(this);
      
        //Insert the Ad Unit ID
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
      
        //Prepares an interstitial ad
        interstitial.loadAd(new AdRequest.Builder().build());
        
        f = NumberFormat.getInstance();
	    f.setGroupingUsed(false);
	    f.setMinimumFractionDigits(0);
	    // For example 1/3 formats as "0.33333333"; because that is 10 characters, the result
	    // checks elsewhere fall back to Double.toString for it.
	    f.setMaximumFractionDigits(8);
		
		// Every view field has to be assigned before setColors and setUpOnClickListeners run
		// below, because both dereference all of them.
		display = findViewById(R.id.display);
		display_text = findViewById(R.id.display_text);
		display_text_op = findViewById(R.id.display_text_op);
		
		
		button9 = findViewById(R.id.button9);
		button8 = findViewById(R.id.button8);
		button7 = findViewById(R.id.button7);
		button6 = findViewById(R.id.button6);
		button5 = findViewById(R.id.button5);
		button4 = findViewById(R.id.button4);
		button3 = findViewById(R.id.button3);
		button2 = findViewById(R.id.button2);
		button1 = findViewById(R.id.button1);
		button0 = findViewById(R.id.button0);
		
		button_plus = findViewById(R.id.button_plus);
		button_minus = findViewById(R.id.button_minus);
		button_divide = findViewById(R.id.button_divide);
		button_multiply = findViewById(R.id.button_multiply);
		button_changesign = findViewById(R.id.button_changesign);
		
		button_point = findViewById(R.id.button_point);
		button_C = findViewById(R.id.button_c);
		button_AC = findViewById(R.id.button_ac);
		button_enter = findViewById(R.id.button_equal);
		
		button_ans = findViewById(R.id.button_ans);
		
		button_percent = findViewById(R.id.button_percent);
		
		
		//Functions
		button_sqrt = findViewById(R.id.button_sqrt);
		button_pow = findViewById(R.id.button_pow);
		button_reciproco = findViewById(R.id.button_reciproco);
		button_sin = findViewById(R.id.button_sin);
		button_cos = findViewById(R.id.button_cos);
		button_exp = findViewById(R.id.button_exp);
		button_tan = findViewById(R.id.button_tan);

		//Retriving Preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// A missing key yields 0, which is black with white text; any value outside 1 to 10 falls
		// through to that same default branch.
		color = settings.getInt("color", 0);
			
			if(color==1)
			{
				setColors(Color.WHITE,Color.BLACK,R.drawable.backwithborder2);
			}else if(color==2)
			{
				setColors(Color.BLUE,Color.WHITE,R.drawable.backwithborder);
			}else if(color==3)
			{
				setColors(Color.RED,Color.WHITE,R.drawable.backwithborder);
			}else if(color==4)
			{
				setColors(Color.MAGENTA,Color.WHITE,R.drawable.backwithborder);
			}else if(color==5)
			{
				setColors(Color.GREEN,Color.WHITE,R.drawable.backwithborder);
			}else if(color==6)
			{
				setColors(Color.BLACK,Color.GREEN,R.drawable.backwithborder3);
			}else if(color==7)
			{
				setColors(Color.BLACK,Color.MAGENTA,R.drawable.backwithborder4);
			}else if(color==8)
			{
				setColors(Color.BLACK,Color.YELLOW,R.drawable.backwithborder5);
			}else if(color==9)
			{
				setColors(Color.BLACK,Color.BLUE,R.drawable.backwithborder6);
			}else if(color==10)
			{
				setColors(Color.BLACK,Color.RED,R.drawable.backwithborder7);
			}else
			{
				setColors(Color.BLACK,Color.WHITE,R.drawable.backwithborder);
			}
			
		
		setUpOnClickListeners();
		
		// Only the two label texts come back after recreation; ans, memory, lastOp and lastOp2
		// restart from the values set above, so a pending operator is lost.
		if(savedInstanceState != null)
		{
			display_text.setText(savedInstanceState.getString("ANS"));
			display_text_op.setText(savedInstanceState.getString("OP"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	
	/**
	 * Binds each key to doOperation with its own code: digits and "." as themselves, the four
	 * operators and % as symbols, and words for the other keys. doOperation matches the word codes
	 * by identity, so they have to stay string literals.
	 */
	public void setUpOnClickListeners()
	{
		button9.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("9");
			}
			
		});
		
		button8.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("8");
			}
			
		});
		
		button7.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("7");
			}
			
		});
		
		button6.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("6");
			}
			
		});
		
		button5.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("5");
			}
			
		});
		
		button4.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("4");
			}
			
		});
		
		button3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("3");
			}
			
		});
		
		button2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("2");
			}
			
		});
		
		button1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("1");
			}
			
		});
		
		button0.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("0");
			}
			
		});
		
		button_plus.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("+");
			}
			
		});
		
		button_minus.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("-");
			}
			
		});
		
		button_divide.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				
				doOperation("/");
			}
			
		});
		
		button_multiply.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				
				doOperation("*");
			}
			
		});
		
		button_changesign.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("changesign");
			}
			
		});
		
		//C
		button_C.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("erase");
			}
			
		});
		
		//AC
		button_AC.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation("EraseAll");
			}
			
		});
		
		button_point.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				doOperation(".");
			}
			
		});
		
		button_enter.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("enter");
			}
		});
		
		button_ans.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("ans");
			}
		});
		
		button_percent.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("%");
			}
		});
		
		
		//Functions
		button_sqrt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("sqrt");
			}
		});
		
		button_pow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("pow");
			}
		});
		
		button_reciproco.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("reciproco");
			}
		});
		
		button_sin.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("sin");
			}
		});
		
		button_cos.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("cos");
			}
		});
		
		button_exp.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("exp");
			}
		});
		
		button_tan.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doOperation("tan");
			}
		});
	}
	
	
	/**
	 * Central state machine. It snapshots the display, forces AC when the text fails to parse or
	 * after a square-root error, drops keys that checkDisabled rejects, then runs every branch
	 * whose test matches op. An operator key can first trigger a nested = before its own branch
	 * runs.
	 */
	public void doOperation(CharSequence op)
	{
		displayText = display.getText().toString();
		displayTextLength = displayText.length();
		
		// Text such as "Error sqrt" or "Error div 0" fails here, so the key pressed after an error
		// only clears.
		try
		{Double.parseDouble(displayText);}
		catch(Exception e)
		{op = "EraseAll";}
		
		
		// After a failed square root the key is replaced in the same way, although the error text
		// on the display already fails the parse above.
		if(lastOp2 == "reset")
		{op = "EraseAll";}
		
		
		
		//check op
		if(!checkDisabled(op))
		{
			// Stays -1 for every non-digit code, because parseInt throws for "+", "-", "." and the
			// word codes.
			int optoNumber = -1;
		    try
		    {
		    	optoNumber = Integer.parseInt(op.toString());
		    } catch (NumberFormatException nfe) 
		    {}
		    
		    // && binds tighter than ||, so this reads as a single digit from 0 to 9, or the point.
		    if((op.toString().length() == 1 && (optoNumber >= 0 && optoNumber <= 9) || op.equals(".")))
			{
			    //last op
			    int lastOptoNumber = -1;
			    try 
			    {
			    	lastOptoNumber = Integer.parseInt(lastOp.toString());
			    } catch (NumberFormatException nfe) 
			    {}
			    
			    // If the previous key was a digit or point, the new one is appended, unless the
			    // display is just "0", so C down to 0 then 5 gives 5. Otherwise a new number
			    // starts, so typing after an operator, Ans or a function replaces the display. A
			    // point that starts a number becomes "0.".
			    if(!displayText.equals("0") && (lastOp.toString().length() == 1 && (lastOptoNumber >= 0 && lastOptoNumber <= 9) || lastOp.equals(".")))
				  {display.setText(displayText + op);}
			  else
			  {
				  if(!op.equals(".")) display.setText(op);
				  else display.setText("0.");
			  }
			    // Recording the key here is what makes the next digit append rather than replace.
			    lastOp = op;
			}
		    
		    
		    // A different operator still pending after a typed number is worked out first, as =
		    // would, so 5 + 3 * 2 = gives 16.
		    if((op.equals("+") || op.equals("-") || op.equals("*") || op.equals("/")) && !op.equals(lastOp2) && lastOp != ""
		    		&& (lastOp2 == "+" || lastOp2 == "-" || lastOp2 == "*" || lastOp2 == "/"))
		    {doOperation("enter");}
		    
		//PLUS
		if(op.equals("+"))
		{
			// The four operator branches follow one pattern. If the same operator was already
			// pending, the typed number is folded in; then the display becomes the new left
			// operand unless % came just before; finally lastOp is cleared so the next digit
			// starts a fresh number.
			display_text_op.setText(op);
			
			//last button was plus
			if(lastOp2 == "+")
			{
				// With memory 5 and 3 typed, pressing + again shows 8 and stores 8 as the running
				// total, which the reread of memory below leaves at 8.
				ans = memory + Double.parseDouble(displayText);
				memory = ans;
				
				// A result whose formatted text is under 8 characters is shown formatted, and a
				// longer one goes through Double.toString; for example 12345678 formats to 8
				// characters and is shown as 1.2345678E7.
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
				
				display_text_op.setText("+");
			}
			
			//FIRST OPERATION FOR CALCULATION = start button
			if(lastOp2!="%") try{ memory = Double.parseDouble(display.getText().toString());}
			catch(Exception e){memory = 0.0;}
			
			
			//%
			if(lastOp2=="%") lastOp = "aa";
			else lastOp = "";
			
			
			// Assigned last, so the tests above still see the operator that was pending before
			// this key; after %, lastOp "aa" rather than "" lets a later = or different operator
			// compute with the displayed value instead of only confirming it.
			lastOp2 = "+";
		}
		
		
		//MINUS
		if(op.equals("-"))
		{
			display_text_op.setText(op);
			
			//last button was minus
			if(lastOp2 == "-")
			{
				// Same fold as +, but subtracting: with memory 10 and 4 typed, pressing - again
				// shows 6.
				ans = memory - Double.parseDouble(displayText);
				memory = ans;
				
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
				
				display_text_op.setText("-");
			}
			
			//FIRST OPERATION FOR CALCULATION = start button
			if(lastOp2!="%") try{ memory = Double.parseDouble(display.getText().toString());}
			catch(Exception e){memory = 0.0;}
			
			//%
			if(lastOp2=="%") lastOp = "aa";
			else lastOp = "";
			
			// Set after the tests above, for the same reason as in the + branch.
			lastOp2 = "-";
		}
		
		
		
		//MULTIPLY
		if(op.equals("*"))
		{
			display_text_op.setText(op);
			
			//last button was multiply
			if(lastOp2 == "*")
			{
				
				// Running product: with memory 3 and 4 typed, pressing * again shows 12 and keeps
				// 12 as memory.
				ans = memory * Double.parseDouble(displayText);
				memory = ans;
				
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
				
				display_text_op.setText("*");
			}
			
			//FIRST OPERATION FOR CALCULATION = start button
			if(lastOp2!="%") try{ memory = Double.parseDouble(display.getText().toString());}
			catch(Exception e){memory = 0.0;}
			
			//%
			if(lastOp2=="%") lastOp = "aa";
			else lastOp = "";
			
			lastOp2 = "*";
		}
		
		
		
		
		//DIVIDE
		if(op.equals("/"))
		{
			display_text_op.setText(op);
			
			//last button was divide
			if(lastOp2 == "/")
			{
				
				// Running quotient: with memory 100 and 4 typed, pressing / again shows 25.
				ans = memory / Double.parseDouble(displayText);
				memory = ans;
				
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
				
				display_text_op.setText("/");
			}
			
			//FIRST OPERATION FOR CALCULATION = start button
			if(lastOp2!="%") try{ memory = Double.parseDouble(display.getText().toString());}
			catch(Exception e){memory = 0.0;}
			
			//%
			if(lastOp2=="%") lastOp = "aa";
			else lastOp = "";
			
			lastOp2 = "/";
		}
		
		
		//Percent
		
		if(op.equals("%"))
		{
			// The displayed value is the percentage, and the pending operator decides the result;
			// with memory 200 and value 10, * gives 20, / gives 2000, + gives 220 and - gives 180,
			// and with nothing pending 0 is shown.
			Double value = Double.parseDouble(display.getText().toString());
	
			if(lastOp2 == "*")
			{
				// This format choice tests the length of the typed percentage, not of the computed
				// result.
				if(f.format(value).length()<8)
				{
					display.setText(f.format(memory*value*0.01).replace(",", "."));
				}else{
					display.setText(Double.toString(memory*value*0.01).replace(",", "."));
				}
			}else if(lastOp2 == "/")
			{
				if(f.format(value).length()<8)
				{
					display.setText(f.format(memory/(value*0.01)).replace(",", "."));
				}else{
					display.setText(Double.toString(memory/(value*0.01)).replace(",", "."));
				}
			}else if(lastOp2 == "+")
			{
				if(f.format(value).length()<8)
				{
					display.setText(f.format(memory+memory*value*0.01).replace(",", "."));
				}else{
					display.setText(Double.toString(memory+memory*value*0.01).replace(",", "."));
				}
			}else if(lastOp2 == "-")
			{
				if(f.format(value).length()<8)
				{
					display.setText(f.format(memory-memory*value*0.01).replace(",", "."));
				}else{
					display.setText(Double.toString(memory-memory*value*0.01).replace(",", "."));
				}
			} else display.setText("0");
			
			// Marks % so that a following operator keeps memory as it is, and so that = with a
			// newly typed number takes the memory times percent path.
			lastOp2 = "%";
			// lastOp "" makes = right after % keep the shown result, and a digit typed after %
			// start a new number.
			lastOp = "";
			// The shown percent result becomes Ans; it parses because both formatting paths write
			// a point as the decimal separator.
			ans = Double.parseDouble(display.getText().toString());
			
			display_text.setText("Ans: " + display.getText());
		}
		
		//Ans button
		if(op.equals("ans"))
		{
			// Uses the same 8-character rule as results, so the recalled value looks the same as
			// when it was computed.
			if(f.format(ans).length()<8)
			{
				display.setText(f.format(ans).replace(",", "."));
			}else{
				display.setText(Double.toString(ans).replace(",", "."));
			}
			
			// lastOp "aa" makes a digit typed after Ans replace the recalled value rather than
			// extend it, while = still works out a pending operator with it.
			lastOp = "aa";
		}
		
		
		
		
		//Functions
			//sqrt
			if(op == "sqrt")
			{
				// Functions use only the displayed value, then clear memory, lastOp2 and lastOp,
				// which drops any pending operator: 5 + 9 sqrt shows 3, and = afterwards just
				// confirms 3.
				Double value = Double.parseDouble(display.getText().toString());
				// A negative input shows error text instead; lastOp2 "reset" and the unparsable
				// text both make the next key act as AC.
				if(value>=0.0)
				{
					ans = Math.sqrt(value);
					display_text_op.setText("sqrt");
					
					if(f.format(ans).length()<8)
					{
						display.setText(f.format(ans).replace(",", "."));
						display_text.setText("Ans: " + f.format(ans).replace(",", "."));
					}else{
						display.setText(Double.toString(ans).replace(",", "."));
						display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
					}
					
					memory = 0.0;
					lastOp2 = "";
					lastOp = "";
				}else
				{
					display.setText("Error sqrt");
					lastOp2 = "reset";
				}
			}
			
			//pow
			if(op == "pow")
			{
				Double value = Double.parseDouble(display.getText().toString());
				
					// Squares the displayed value, for example 1.5 gives 2.25; no exponent is
					// asked for.
					ans = (value*value);
					display_text_op.setText("pow");
					
					if(f.format(ans).length()<8)
					{
						display.setText(f.format(ans).replace(",", "."));
						display_text.setText("Ans: " + f.format(ans).replace(",", "."));
					}else{
						display.setText(Double.toString(ans).replace(",", "."));
						display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
					}
				
					memory = 0.0;
					lastOp2 = "";
					lastOp = "";
			}
			
			//reciproco
			if(op == "reciproco")
			{
				Double value = Double.parseDouble(display.getText().toString());
				
				// Reciprocal of the display, for example 4 gives 0.25, which fits the formatted
				// path.
				ans = 1/value;
				display_text_op.setText("1/x");
				
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
			
				memory = 0.0;
				lastOp2 = "";
				lastOp = "";
			}
			
			//sin
			if(op == "sin")
			{
				Double value = Double.parseDouble(display.getText().toString());
				
				// The argument is read in radians, as Math.sin expects.
				ans = Math.sin(value);
				display_text_op.setText("sin");
				
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
			
				memory = 0.0;
				lastOp2 = "";
				lastOp = "";
			}
			
			//cos
			if(op == "cos")
			{
				Double value = Double.parseDouble(display.getText().toString());
				
				ans = Math.cos(value);
				display_text_op.setText("cos");
				
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
			
				memory = 0.0;
				lastOp2 = "";
				lastOp = "";
			}
			
			//exp
			if(op == "exp")
			{
				Double value = Double.parseDouble(display.getText().toString());
				
				// e raised to the displayed value; 1 formats to "2.71828183", which is 10
				// characters, so 2.718281828459045 is shown through Double.toString.
				ans = Math.exp(value);
				display_text_op.setText("exp");
				
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
			
				memory = 0.0;
				lastOp2 = "";
				lastOp = "";
			}
			
			//tan
			if(op == "tan")
			{
				Double value = Double.parseDouble(display.getText().toString());
				
				// Tangent computed as sine over cosine of the same radian value.
				ans = Math.sin(value)/Math.cos(value);
				display_text_op.setText("tan");
				
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
			
				memory = 0.0;
				lastOp2 = "";
				lastOp = "";
			}
		
		
		
		
		
		//changesign button
		if(op == "changesign")
		{
			// Negates the display in place without touching lastOp, so digits typed right
			// afterwards keep appending: 5, sign, 3 shows -53.
			if(!displayText.equals("."))
			{
				double value = Double.parseDouble(display.getText().toString());
				
				if(f.format(value).length()<8)
				{
					display.setText(f.format(-1.0*value).replace(",", "."));
				}else
				{
					display.setText(Double.toString(-1.0*value).replace(",", "."));
				}
			}
		    // The operator label is cleared because the displayed value is now being edited, not a
		    // result.
		    display_text_op.setText("");
		}
		    
		
		
		//Erase button =C
		if(op == "erase")
		{	
			// a single digit left, signed or not, becomes "0"
			if(displayTextLength<=1 || (displayTextLength==2 && displayText.startsWith("-"))){display.setText("0");lastOp = "0";}
			else
			{
				// Removes only the last character, for example "12.5" becomes "12."; that text
				// still parses as 12.0 on the next key.
				display.setText(displayText.substring(0, displayTextLength-1));
			}
		}
		
		
		//EraseAll button = AC
		if(op == "EraseAll"){display.setText("0"); display_text_op.setText(""); lastOp = ""; lastOp2 = ""; memory = 0.0;}
		
		
		
		//enter button =
		if(op == "enter")
		{
			// Empty lastOp means no number was typed since the last operator, function or %, so
			// = just confirms the displayed value.
			if(lastOp == "")
			{
				// With nothing typed since the operator, the displayed value is confirmed as Ans
				// and the pending operator is dropped by the common tail below.
				ans = Double.parseDouble(display.getText().toString());
				
				if(f.format(ans).length()<8)
				{
					display.setText(f.format(ans).replace(",", "."));
					display_text.setText("Ans: " + f.format(ans).replace(",", "."));
				}else{
					display.setText(Double.toString(ans).replace(",", "."));
					display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
				}
				
				display_text_op.setText("=");
			}else
			{
				//last button was op
				if(lastOp2 == "+")
				{
					// displayText still holds the number typed since the operator, so 5 + 3 =
					// gives 8.
					ans = memory + Double.parseDouble(displayText);
					
					if(f.format(ans).length()<8)
					{
						display.setText(f.format(ans).replace(",", "."));
						display_text.setText("Ans: " + f.format(ans).replace(",", "."));
					}else{
						display.setText(Double.toString(ans).replace(",", "."));
						display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
					}
					
					display_text_op.setText("=");
				} 
				
				if(lastOp2 == "-")
				{
					ans = memory - Double.parseDouble(displayText);
					
					if(f.format(ans).length()<8)
					{
						display.setText(f.format(ans).replace(",", "."));
						display_text.setText("Ans: " + f.format(ans).replace(",", "."));
					}else{
						display.setText(Double.toString(ans).replace(",", "."));
						display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
					}
					
					display_text_op.setText("=");
				} 
				
				
				if(lastOp2 == "*")
				{
					ans = memory * Double.parseDouble(displayText);
					
					if(f.format(ans).length()<8)
					{
						display.setText(f.format(ans).replace(",", "."));
						display_text.setText("Ans: " + f.format(ans).replace(",", "."));
					}else{
						display.setText(Double.toString(ans).replace(",", "."));
						display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
					}
					
					display_text_op.setText("=");
				}
				
				
				if(lastOp2 == "/")
				{
					// Only this = path checks for a zero divisor before dividing.
					if(Double.parseDouble(displayText)!=0)
					{
						ans = memory / Double.parseDouble(displayText);
						
						if(f.format(ans).length()<8)
						{
							display.setText(f.format(ans).replace(",", "."));
							display_text.setText("Ans: " + f.format(ans).replace(",", "."));
						}else{
							display.setText(Double.toString(ans).replace(",", "."));
							display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
						}
						
						display_text_op.setText("=");
					}else 
					{
						// The error text fails the parse at the top of the next call, so whatever
						// key comes next clears everything.
						display.setText("Error div 0");
						lastOp = "reset";
						// Returning skips the common tail, so memory and lastOp2 are left as they
						// were; when this = was nested under an operator key, that operator's
						// branch still runs and its memory read falls back to 0.0.
						return;
					}
				}
				
				
				if(lastOp2 == "%")
				{
					// After %, a number typed before = is taken as that percent of memory: with
					// memory 200 and 5 typed, the result is 10.
					ans = memory * 0.01 * Double.parseDouble(displayText);
					
					if(f.format(ans).length()<8)
					{
						display.setText(f.format(ans).replace(",", "."));
						display_text.setText("Ans: " + f.format(ans).replace(",", "."));
					}else{
						display.setText(Double.toString(ans).replace(",", "."));
						display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
					}
					
					display_text_op.setText("=");
				}
				
			}//else
			
			// Common tail: the displayed result becomes ans and the Ans label, and memory and the
			// pending operator are cleared so the next operator starts from the shown value; with
			// no operator pending this is the only part that runs, recording the typed number as
			// Ans.
			ans = Double.parseDouble(display.getText().toString());
			
			if(f.format(ans).length()<8)
			{
				
				display_text.setText("Ans: " + f.format(ans).replace(",", "."));
			}else{
				display_text.setText("Ans: " + Double.toString(ans).replace(",", "."));
			}
			display_text_op.setText("=");
			memory = 0.0;
			lastOp2 = "";
		}
		}
	}
	
	/**
	 * Returns true for keys that doOperation ignores entirely; it reads the displayText snapshot
	 * and lastOp, so it only gives correct answers after doOperation has refreshed that snapshot.
	 */
	private boolean checkDisabled(CharSequence op)
	{
		// Keys ignored before any branch runs: a second point in the number being typed (lastOp a
		// single digit or point), and a 0 while the display is exactly "0", so "00" never appears.
		if(op.equals(".") && displayText.contains(".") && lastOp.length() == 1) return true;
		if(op.equals("0") && displayText.equals("0")) return true;
		
		return false;
	}
	
	/**
	 * Applies a theme: the first color fills the root layout and the display, the second colors
	 * all text, and border is a drawable resource loaded as each key's background. Every view
	 * field must already be assigned when this is called.
	 */
	public void setColors(int color, int color2, int border)
	{
		bg.setBackgroundColor(color);
		
		display.setBackgroundColor(color);
		display.setTextColor(color2);
		display_text.setTextColor(color2);
		display_text_op.setTextColor(color2);
		
		button9.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button9.setTextColor(color2);
		
		button8.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button8.setTextColor(color2);
		
		button7.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button7.setTextColor(color2);
		
		button6.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button6.setTextColor(color2);
		
		button5.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button5.setTextColor(color2);
		
		button4.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button4.setTextColor(color2);
		
		button3.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button3.setTextColor(color2);
		
		button2.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button2.setTextColor(color2);
		
		button1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button1.setTextColor(color2);
		
		button0.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button0.setTextColor(color2);
		
		button_plus.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_plus.setTextColor(color2);
		
		button_minus.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_minus.setTextColor(color2);
		
		button_divide.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_divide.setTextColor(color2);
		
		button_multiply.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_multiply.setTextColor(color2);
		
		button_changesign.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_changesign.setTextColor(color2);
		
		button_AC.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_AC.setTextColor(color2);
		
		button_C.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_C.setTextColor(color2);
		
		button_point.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_point.setTextColor(color2);
		
		button_enter.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_enter.setTextColor(color2);
		
		button_ans.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_ans.setTextColor(color2);
		
		button_percent.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_percent.setTextColor(color2);
		
		
		//Functions
		button_sqrt.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_sqrt.setTextColor(color2);
		
		button_pow.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_pow.setTextColor(color2);
		
		button_reciproco.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_reciproco.setTextColor(color2);
		
		button_sin.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_sin.setTextColor(color2);
		
		button_cos.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_cos.setTextColor(color2);
		
		button_tan.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_tan.setTextColor(color2);
		
		button_exp.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(border));
		button_exp.setTextColor(color2);
		
	}
	
	
	/**
	 * Each theme item applies its colors, records the index that onStop will save and may show an
	 * interstitial; each index must match the branch in onCreate that maps it back, or a different
	 * theme appears on the next launch.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    //Handle menu item click
		if(item.getItemId()==R.id.blackwhite)
		{
			setColors(Color.BLACK,Color.WHITE,R.drawable.backwithborder);
			color = 0;
			displayInterstitial();
		}else if(item.getItemId()==R.id.whiteblack)
		{
			setColors(Color.WHITE,Color.BLACK,R.drawable.backwithborder2);
			color = 1;
			displayInterstitial();
		}else if(item.getItemId()==R.id.blueblack)
		{
			setColors(Color.BLUE,Color.WHITE,R.drawable.backwithborder);
			color = 2;
			displayInterstitial();
		}else if(item.getItemId()==R.id.redblack)
		{
			setColors(Color.RED,Color.WHITE,R.drawable.backwithborder);
			color = 3;
			displayInterstitial();
		}else if(item.getItemId()==R.id.magentablack)
		{
			setColors(Color.MAGENTA,Color.WHITE,R.drawable.backwithborder);
			color = 4;
			displayInterstitial();
		}else if(item.getItemId()==R.id.greenblack)
		{
			setColors(Color.GREEN,Color.WHITE,R.drawable.backwithborder);
			color = 5;
			displayInterstitial();
		}else if(item.getItemId()==R.id.neongreenblack)
		{
			setColors(Color.BLACK,Color.GREEN,R.drawable.backwithborder3);
			color = 6;
			displayInterstitial();
		}else if(item.getItemId()==R.id.neonpinkblack)
		{
			setColors(Color.BLACK,Color.MAGENTA,R.drawable.backwithborder4);
			color = 7;
			displayInterstitial();
		}else if(item.getItemId()==R.id.neonyellowblack)
		{
			setColors(Color.BLACK,Color.YELLOW,R.drawable.backwithborder5);
			color = 8;
			displayInterstitial();
		}else if(item.getItemId()==R.id.neonblueblack)
		{
			setColors(Color.BLACK,Color.BLUE,R.drawable.backwithborder6);
			color = 9;
			displayInterstitial();
		}else if(item.getItemId()==R.id.neonredblack)
		{
			setColors(Color.BLACK,Color.RED,R.drawable.backwithborder7);
			color = 10;
			displayInterstitial();
		}else if(item.getItemId()==R.id.item2) //contact page
		{
			// Opens the support page in whatever app handles web links.
			String url = "http://calculator-support.example/contact";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
		
		
		//quit
		else if(item.getItemId()==R.id.item3)
		{
			AlertDialog.Builder builder= new AlertDialog.Builder(this);
			// Set as not cancelable, so the dialog closes only through its buttons: Yes finishes
			// the activity, and No just dismisses the dialog.
			builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
					
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
				}
			});
			
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		//more apps
		else if(item.getItemId()==R.id.item4) {
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        // The market scheme hands a publisher search to the store app.
	        intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
	        startActivity(intent);
	    }
	    
	    
	    // Always returns the superclass result, including for items handled above.
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  // Tracking starts here and stops in onStop, so each visible session is reported as one pair
	  // of calls.
	  EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);
	  
	//saving preferences
	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	// The theme chosen from the menu is persisted only here; commit writes it before onStop
	// returns.
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("color", color);
	editor.commit();
	}
	
	@Override
	public void onPause() {
	  // The banner is paused before the superclass call and resumed after it in onResume.
	  adView.pause();
	  super.onPause();
	}

	@Override
	public void onResume() 
	{
	  super.onResume();
	  adView.resume();
	}

	@Override
	public void onDestroy() 
	{
		// The banner is created in onCreate; the null check only guards against that assignment
		// not having happened.
		if(adView != null)
	 	 adView.destroy();

	  super.onDestroy();
	}
	
	/**
	 * Shows the interstitial only if one has finished loading, then always requests another, so a
	 * theme change made before loading completes shows nothing.
	 */
	public void displayInterstitial()
    {
      // If Ads are loaded, show Interstitial else show nothing.
      if (interstitial.isLoaded()) 
      {
          interstitial.show();
      }
      
      interstitial.loadAd(new AdRequest.Builder().build());
    }
    
    @Override 
    protected void onSaveInstanceState(Bundle extra)
    {
    	super.onSaveInstanceState(extra);
    	// The keys "ANS" and "OP" must match the ones onCreate reads back.
    	extra.putString("ANS", display_text.getText().toString());
    	extra.putString("OP", display_text_op.getText().toString());
    }
}//class
