/*
 * Card-wrapped Material text field. The constructor inflates view_input, takes its
 * TextInputEditText and TextInputLayout, colours the card and hint from AppState.theme, and lets
 * any ZInputView XML attributes override those defaults before attaching the card. The public
 * methods forward to the inner input, layout or card, so callers can treat the whole view as one
 * field.
 */
package com.calmemex.android.view.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import be.AppState;
import be.UiUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calmemex.android.R;
import com.calmemex.android.database.ApplicationTheme;

import listener.InputTouchListener;

public class ZInputView extends RelativeLayout
{
    public TextInputEditText input;
    public TextInputLayout inputLayout;
    public CardView cardView;

    /**
     * AppState.theme must be loaded before construction, since its primaryLight and primaryDark
     * strings are parsed here.
     */
    public ZInputView( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        // Inflating main layout
        cardView = (CardView) LayoutInflater.from( getContext() ).inflate( R.layout.view_input, this, false );

        // Get inner views
        input = cardView.findViewById( R.id.input_view_control );
        // The card is inflated without being attached, so its children are looked up on the card
        // itself; the card is added to this view last.
        inputLayout = cardView.findViewById( R.id.input_view_parent );

        // Default values for application theme
        ApplicationTheme theme = AppState.theme;
        cardView.setCardBackgroundColor( Color.parseColor( theme.primaryLight ) );
        inputLayout.setDefaultHintTextColor( ColorStateList.valueOf( Color.parseColor( theme.primaryDark ) ) );

        // With no attributes, as when the view is built in code, only the theme defaults apply and
        // no touch listener is set.
        if( attrs != null )
        {
            // Get array of ZInputView attributes
            TypedArray a = getContext().obtainStyledAttributes( attrs, R.styleable.ZInputView );

            // Each attribute is read by its index in the ZInputView styleable and applied only
            // when present, so absent ones keep the theme or widget defaults. Sizes use
            // COMPLEX_UNIT_PX because getDimensionPixelSize has already converted them. maxLength
            // replaces any existing filters, and singleLine is applied after maxLines, so
            // setSingleLine resets the line limit when both are given.
            try
            {
                // If view have background color we change background color
                if( a.hasValue( 13 ) )
                    cardView.setCardBackgroundColor( a.getColor( 13, Color.parseColor( theme.primaryLight ) ) );

                // If view have hint set hint option
                if( a.hasValue( 5 ) )
                    inputLayout.setHint( a.getText( 5 ) );

                // If view have input type set it
                if( a.hasValue( 10 ) )
                    input.setInputType( a.getInt( 10, InputType.TYPE_CLASS_TEXT ) );

                // If view have max lines set it
                if( a.hasValue( 6 ) )
                    input.setMaxLines( a.getInt( 6, 1 ) );

                // If view have max length set it
                if( a.hasValue( 8 ) )
                    input.setFilters( new InputFilter[] { new InputFilter.LengthFilter( a.getInt( 8, Integer.MAX_VALUE ) ) } );

                // Set caption size
                if( a.hasValue( 1 ) )
                    input.setTextSize( TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize( 1, 16 ) );

                // Set caption gravity
                if( a.hasValue( 3 ) )
                    input.setGravity( a.getInt( 3, Gravity.CENTER ) );

                // If view have single line status set it
                if( a.hasValue( 7 ) )
                    input.setSingleLine( a.getBoolean( 7, false ) );

                // If view have enable value set it
                if( a.hasValue( 0 ) )
                    input.setEnabled( a.getBoolean( 0, true ) );

                // Set view text
                if( a.hasValue( 4 ) )
                    input.setText( a.getText( 4 ) );

                // Set view max height
                if( a.hasValue( 14 ) )
                    input.setMaxHeight( a.getDimensionPixelSize( 14, 60 ) );

                // Set view min height
                if( a.hasValue( 15 ) )
                    input.setMinHeight( a.getDimensionPixelSize( 15, 50 ) );

                // If view have caption color update it
                if( a.hasValue( 2 ) )
                    input.setTextColor( a.getColor( 2, UiUtils.getColor( R.color.md_black, getContext() ) ) );

                // If view have input options set it
                if( a.hasValue( 11 ) )
                    input.setImeOptions( a.getInt( 11, EditorInfo.IME_ACTION_NEXT ) );

                // Set paddings
                int paddingEnd = a.hasValue( 19 ) ? a.getDimensionPixelSize( 19, 0 ) : 0;
                int paddingStart = a.hasValue( 18 ) ? a.getDimensionPixelSize( 18, 0 ) : 0;
                int paddingTop = a.hasValue( 20 ) ? a.getDimensionPixelSize( 20, 0 ) : 0;
                int paddingBottom = a.hasValue( 17 ) ? a.getDimensionPixelSize( 17, 0 ) : 0;
                // A positive uniform padding wins over the per-side values, and absent sides are
                // 0. Example: padding 8 with paddingTop 20 gives 8 on all four sides.
                int padding = a.hasValue( 16 ) ? a.getDimensionPixelSize( 16, 0 ) : 0;

                // Set view padding
                if( padding > 0 )
                    input.setPadding( padding, padding, padding, padding );
                else
                    input.setPadding( paddingStart, paddingTop, paddingEnd, paddingBottom );

                // Set touch listener
                input.setOnTouchListener( new InputTouchListener( this ) );
            }
            catch( Exception e )
            {
                // An exception skips the remaining steps, such as padding and the touch listener,
                // but the card is still added below.
                e.printStackTrace();
            }
            finally
            {
                // finally recycles the TypedArray on both the normal and the exception path.
                a.recycle();
            }
        }

        // Add main layout to view
        addView( cardView );
    }

    public void addTextWatcher( TextWatcher textWatcher )
    {
        input.addTextChangedListener( textWatcher );
    }

    // Getters and setters for view
    public TextInputEditText getInput()
    {
        return input;
    }

    /**
     * Never returns null: an absent Editable gives an empty string.
     */
    public String getText()
    {
        if( input.getText() == null )
            return "";

        return input.getText().toString();
    }

    /**
     * Colours the inner card, not this outer layout.
     */
    @Override
    public void setBackgroundColor( int color )
    {
        cardView.setBackgroundColor( color );
    }

    public void setBackgroundColorRes( int resourceId )
    {
        cardView.setBackgroundColor( UiUtils.getColor( resourceId, getContext() ) );
    }

    /**
     * Takes a resource id and sets it on the input layout. With an int parameter, it overloads
     * View.setBackgroundDrawable rather than overriding it.
     */
    public void setBackgroundDrawable( int resourceId )
    {
        inputLayout.setBackgroundResource( resourceId );
    }

    /**
     * Disables the editable input along with this container, because disabling only the parent
     * would leave the input enabled.
     */
    @Override
    public void setEnabled( boolean value )
    {
        input.setEnabled( value );
        super.setEnabled( value );
    }

    public void setHint( String hint )
    {
        inputLayout.setHint( hint );
    }

    public void setImeOptions( int options )
    {
        input.setImeOptions( options );
    }

    public void setInputType( int inputType )
    {
        input.setInputType( inputType );
    }

    /**
     * Replaces all input filters with one length filter, the same way the maxLength attribute
     * does.
     */
    public void setMaxLength( int length )
    {
        input.setFilters( new InputFilter[] { new InputFilter.LengthFilter( length ) } );
    }

    public void setMaxLines( int lines )
    {
        input.setMaxLines( lines );
    }

    public void setText( String text )
    {
        input.setText( text );
    }
}
