package com.calmemex.android.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import click.ClickWrapper;

import be.AppState;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.database.ApplicationTheme;

/**
 * Card-backed button whose caption is a ZTextView. AppState.theme must be set before construction,
 * with a primaryDark color that parses, because that parse sits outside the try block.
 */
public class ZButton extends RelativeLayout
{
    public static final int DEFAULT_STYLE = 0;

    public ZTextView textView;
    public CardView cardView;

    public ZButton( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        // Inflating main layout
        cardView = (CardView) LayoutInflater.from( getContext() ).inflate( R.layout.view_button, this, false );

        // Get inner views
        textView = cardView.findViewById( R.id.button_view_title );

        // Default values for application theme
        ApplicationTheme theme = AppState.theme;
        cardView.setCardBackgroundColor( Color.parseColor( theme.primaryDark ) );

        if( attrs != null )
        {
            // Get array of ZButton attributes
            TypedArray a = getContext().obtainStyledAttributes( attrs, R.styleable.ZButton );

            // Indices are positions in R.styleable.ZButton and must follow its declaration. An
            // exception is only logged, so the attributes after the failing one are skipped while
            // the card is still added.
            try
            {
                // Set caption size
                if( a.hasValue( 1 ) )
                    textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize( 1, 16 ) );

                // Set caption gravity
                textView.setGravity( a.getInt( 3, Gravity.CENTER ) );

                // If view have enable value set it
                if( a.hasValue( 0 ) )
                    setEnabled( a.getBoolean( 0, true ) );

                // Set view caption
                textView.setText( a.getText( 4 ) );

                // If view have background color update it
                if( a.hasValue( 5 ) )
                    cardView.setCardBackgroundColor( a.getColor( 5, Color.parseColor( theme.primaryDark ) ) );

                // If view have caption color update it
                if( a.hasValue( 2 ) )
                    textView.setTextColor( a.getColor( 2, UiUtils.getColor( R.color.md_black, getContext() ) ) );

                // If view have corner round update it
                if( a.hasValue( 7 ) )
                    cardView.setRadius( a.getDimensionPixelSize( 7, UiUtils.dpToPx( 25.0F ) ) );

                // Set view max height
                if( a.hasValue( 8 ) )
                    textView.setMaxHeight( a.getDimensionPixelSize( 8, 60 ) );

                // Set view min height
                if( a.hasValue( 9 ) )
                    textView.setMinHeight( a.getDimensionPixelSize( 9, 50 ) );

                // Set paddings
                int paddingEnd = a.hasValue( 14 ) ? a.getDimensionPixelSize( 14, 0 ) : 0;
                int paddingStart = a.hasValue( 13 ) ? a.getDimensionPixelSize( 13, 0 ) : 0;
                int paddingTop = a.hasValue( 15 ) ? a.getDimensionPixelSize( 15, 0 ) : 0;
                int paddingBottom = a.hasValue( 12 ) ? a.getDimensionPixelSize( 12, 0 ) : 0;
                // A positive all-sides padding overrides the four sides. For example, padding 8
                // with paddingStart 20 gives 8 on every side.
                int padding = a.hasValue( 11 ) ? a.getDimensionPixelSize( 11, 0 ) : 0;

                // Set compat padding
                if( a.hasValue( 16 ) )
                    cardView.setUseCompatPadding( a.getBoolean( 16, true ) );

                // Set view padding
                if( padding > 0 )
                    textView.setPadding( padding, padding, padding, padding );
                else
                    textView.setPadding( paddingStart, paddingTop, paddingEnd, paddingBottom );

                // Resize view width to match to its caption size
                fitWidth();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            finally
            {
                // Recycled in finally so the TypedArray is returned even when an attribute read
                // throws.
                a.recycle();
            }
        }

        // Add main layout to view
        addView( cardView );
    }

    /**
     * Acts only while width is WRAP_CONTENT. The first call replaces it with a fixed pixel width,
     * so later calls do nothing. Before layout (text width 0) and with no layout params nothing
     * changes.
     */
    public void fitWidth()
    {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if( ( layoutParams != null ) && ( layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ) && ( textView.getWidth() > 0 ) )
        {
            layoutParams.width = textView.getWidth();
            setLayoutParams( layoutParams );
        }
    }

    // Getters and setters for view
    public String getText()
    {
        return textView.getText().toString();
    }

    public void setColor( int color )
    {
        cardView.setCardBackgroundColor( color );
    }

    public void setColorResource( int resourceId )
    {
        cardView.setCardBackgroundColor( UiUtils.getColor( resourceId, getContext() ) );
    }

    /**
     * Mirrors the state onto the card and the caption so both render enabled or disabled.
     */
    @Override
    public void setEnabled( boolean value )
    {
        cardView.setEnabled( value );
        textView.setEnabled( value );
        super.setEnabled( value );
    }

    @Override
    public void setOnClickListener( View.OnClickListener listener )
    {
        // Every listener is wrapped in ClickWrapper before it is registered.
        super.setOnClickListener( new ClickWrapper( listener, 3 ) );
    }

    public void setText( int resourceId )
    {
        textView.setText( resourceId );

        fitWidth();
    }

    public void setText( String text )
    {
        textView.setText( text );

        fitWidth();
    }

    public void setTextColor( int color )
    {
        textView.setTextColor( color );
    }

    /**
     * Uses the TextView default unit, scaled pixels, unlike the attribute path, which sets pixels.
     */
    public void setTextSize( float size )
    {
        textView.setTextSize( size );
    }
}
