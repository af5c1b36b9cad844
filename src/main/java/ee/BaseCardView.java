package ee;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import be.UiUtils;

import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

import formviews.ToggleItemView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A card of a file or request form: its title, its toggles (those the user shows) and its inputs,
 * each a direct child. Picking the trade adds the property card for it; picking the property adds
 * the cards of that trade and property, whose first card holds the inputs. Other toggles are kept in
 * the form's submit data as a list of keys under their parent key.
 */
public class BaseCardView extends LinearLayoutCompat implements View.OnClickListener {

    public final BaseCard card;
    public final FormView formView;
    public final int cardWidth;

    public BaseCardView(Context context, BaseCard card, FormView formView, int cardWidth) {
        super(context);
        this.card = card;
        this.formView = formView;
        this.cardWidth = cardWidth;
        setOrientation(VERTICAL);
        int padding = UiUtils.dpToPx(10f);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(UiUtils.dpToPx(8f));
        setBackground(background);

        if (card.title != null && card.title.length() > 0) {
            ZTextView titleView = new ZTextView(context, null);
            titleView.setText(card.title);
            addView(titleView);
        }

        for (BaseToggle toggle : card.getSelectedToggles()) {
            ToggleItemView item = new ToggleItemView(context, toggle, formView.isToggleSelected(toggle));
            item.setOnClickListener(this);
            addView(item);
        }

        for (BaseInput input : card.inputs)
            addView(new InputView(context, input, formView));
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getCardHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View view) {
        ToggleItemView item = (ToggleItemView) view;
        BaseToggle toggle = item.getToggle();
        boolean selected = !item.isSelected();
        // A single-select card keeps one toggle picked: picking it again changes nothing.
        if (card.singleSelect) {
            if (!selected) return;
            for (int i = 0; i < getChildCount(); i++)
                if (getChildAt(i) instanceof ToggleItemView) getChildAt(i).setSelected(false);
        }
        item.setSelected(selected);

        try {
            JSONObject submitData = formView.getSubmitData();
            switch (toggle.parentKey) {
                case "trade":
                    formView.removeViewsFrom(1);
                    formView.tradeType = toggle.key;
                    formView.propertyType = -1;
                    submitData.put("trade_id", toggle.key);
                    if (formView.onTradeOrPropertyChanged != null)
                        formView.onTradeOrPropertyChanged.onChanged(true, false);
                    addPropertyCard(formView);
                    break;
                case "property":
                    formView.removeViewsFrom(2);
                    formView.propertyType = toggle.key;
                    addTypeCards(formView);
                    break;
                default:
                    JSONArray keys = card.singleSelect || !submitData.has(toggle.parentKey) ?
                            new JSONArray() : submitData.getJSONArray(toggle.parentKey);
                    JSONArray kept = new JSONArray();
                    for (int i = 0; i < keys.length(); i++)
                        if (keys.getInt(i) != toggle.key) kept.put(keys.getInt(i));
                    if (selected) kept.put(toggle.key);
                    if (kept.length() > 0) submitData.put(toggle.parentKey, kept);
                    else submitData.remove(toggle.parentKey);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The property card of the form's trade (the first card stored for it, property type -1, or
     * -2 for trades above 4), then the trade and property's cards when a property is picked.
     */
    public static void addPropertyCard(FormView formView) {
        List<BaseCard> cards = BaseCard.findByTypes(formView.tradeType, formView.tradeType > 4 ? -2 : -1);
        if (cards.isEmpty()) return;
        cards.get(0).singleSelect = true;
        formView.addBaseCard(cards.get(0));
        if (formView.propertyType > 0) addTypeCards(formView);
    }

    /** The cards of the form's trade and property; the listener hears that they are shown. */
    public static void addTypeCards(FormView formView) {
        for (BaseCard card : BaseCard.findByTypes(formView.tradeType, formView.propertyType))
            formView.addBaseCard(card);
        if (formView.onTradeOrPropertyChanged != null)
            formView.onTradeOrPropertyChanged.onChanged(true, true);
    }

    /** The trade card of a file (trades 1 to 4) or request (5 to 8) form. */
    public static BaseCard tradeCard(FormView formView, List<BaseToggle> trades) {
        BaseCard tradeCard = new BaseCard();
        tradeCard.title = "نوع معامله";
        tradeCard.singleSelect = true;
        boolean request = formView.formType == FormType.REQUEST;
        for (BaseToggle toggle : trades)
            if (request ? toggle.key > 4 && toggle.key <= 8 : toggle.key >= 1 && toggle.key <= 4)
                tradeCard.toggles.add(toggle);
        return tradeCard;
    }
}
