/*
 * Builds a vertical form out of card views, and the value of formType decides what the form shows
 * and where its data comes from. loadForm is the single entry point, and it builds the form only
 * once. FILE, REQUEST and PREVIEW cards arrive later through ApiRequest callbacks,
 * MATCH_LIST_FILTER cards come from a background loader, and the other types add their cards
 * directly. tradeType and propertyType pick which stored cards appear, submitData supplies
 * existing values for FILE and REQUEST, and filterModels supplies existing values for filters. Set
 * formType, file, filterModels, the listeners and the calmemex id and type before calling
 * loadForm.
 */
package com.calmemex.android.view.form;

import ad.LoadAction;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import be.ApiRequest;
import be.AppState;
import be.DateFormatter;
import be.ExportState;
import be.UiUtils;

import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.api.upload.UploadAction;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseCard_;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.District;
import com.calmemex.android.database.District_;
import com.calmemex.android.database.File;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.HashTag_;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.FilterCardType;
import com.calmemex.android.enums.FilterType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.enums.CalmemexFilterType;
import com.calmemex.android.model.MatchListToggleFilterModel;

import de.FileProperties;
import de.InputChangeTask;
import de.InputOptionsTask;
import de.MatchListFilterLoader;
import de.FieldSelectListener;
import de.OnInputTextChangeListener;
import de.RequestDataLoader;

import ee.BaseCardView;
import ee.InputView;

import fe.DistrictCardView;
import fe.FilterCardView;
import fe.InputCardView;

import ge.PairInputFilterView;
import ge.RangeFilterView;
import ge.ToggleFilterGroupView;

import ie.SettingsCardView;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import w4.ProfileStartHandler;
import w4.ViewAction;

import x4.PreviewAction;

public class FormView extends LinearLayoutCompat {

    /**
     * Defaults to FILE. loadForm, isToggleSelected, getInputValue, findInputView and the
     * background-task methods all branch on this value.
     */
    public FormType formType = FormType.FILE;
    /**
     * formWidth minus twice horizontalPadding gives the width handed to every card. cardMargin is
     * the top margin of each card. tradeType and propertyType choose which BaseCards are loaded.
     * onToggleChanged sets propertyType to -1 when a new trade is picked.
     */
    public int tradeType, propertyType, reserved, cardMargin, formWidth;
    public File file;
    public long calmemexFilterId;
    public CalmemexFilterType calmemexFilterType;
    /**
     * With showTrade false, a FILTER form skips the trade card and builds filter cards at once.
     * onlyPropertyFiles cuts the trade toggles from eight down to four.
     */
    public boolean editMode, showTrade = true, onlyPropertyFiles = false, colleagueFile;
    public List<FilterModel> filterModels;
    /**
     * For FILE and REQUEST forms this maps a parentKey either to a JSON array of toggle keys or to
     * an object of input values. isToggleSelected and getInputValue read it.
     */
    public JSONObject submitData;
    /**
     * populateCards fills both lists from the current user. initialInvisibleToggles is a separate
     * list, so changes to invisibleToggles do not alter it.
     */
    public ArrayList<BaseToggle> invisibleToggles;
    public ArrayList<BaseToggle> initialInvisibleToggles;
    /**
     * loadMatchListFilters resets these lists to empty, and getMatchListFilters reads them. They
     * stay null until loadMatchListFilters has run.
     */
    public ArrayList<PairInputFilterView> pairInputFilters;
    public ArrayList<RangeFilterView> rangeFilters;
    public ArrayList<ToggleFilterGroupView> toggleFilterGroups;
    public FileProperties onTradeOrPropertyChanged;
    public FieldSelectListener onFieldSelected;
    public OnInputTextChangeListener onInputTextChangeListener;
    public static final int NONE;
    public int horizontalPadding;
    public Activity activity;
    /**
     * addInputView sets this whenever an input with parentKey "district" is added. In FILTER
     * forms, findInputView returns it for district lookups.
     */
    public InputView districtInputView;

    static {
        NONE = 0;
    }


    /**
     * The layout stacks its cards vertically and centers them horizontally.
     */
    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * A formWidth argument of 0 keeps the width chosen by the form type. Any other value overrides
     * it, including a width set earlier through setFormWidth.
     */
    public final void loadForm(int formWidth) {

        try {

            // Once the form has children it is treated as built, so a repeated call does not add
            // duplicate cards.
            if (getChildCount() > 0) return;

            // submitData starts empty, so lookups find no values until parseSubmitData or a loader
            // fills it.
            submitData = new JSONObject();
            cardMargin = UiUtils.dpToPx(10f);

            // Every type except CALMEMEX starts from the display width. CALMEMEX keeps whatever
            // setFormWidth stored.
            if (formType != FormType.CALMEMEX) this.formWidth = AppState.screenSize.x;

            if (formWidth != 0) this.formWidth = formWidth;

            horizontalPadding = UiUtils.dpToPx(15f);


            switch (formType) {

                case FILE:

                    // FILE and REQUEST fetch their data through ApiRequest, pairing a loading
                    // action with a result handler. Their cards appear after the request finishes,
                    // not during this call.
                    new ApiRequest().execute(new LoadAction(this, 3), new ProfileStartHandler(this, 11));

                    break;

                case REQUEST:

                    new ApiRequest().execute(new RequestDataLoader(this), new ViewAction(this, 6));

                    break;

                case SETTINGS:

                    // A null query makes populateCards show every settings card.
                    populateCards(null);

                    break;

                case FILTER:

                    addTradeCard();

                    break;

                case CALMEMEX:

                    // With no padding, the single calmemex card spans the whole formWidth.
                    horizontalPadding = 0;

                    addCalmemexFilterCard();

                    break;

                case MATCH_LIST_FILTER:

                    // Reads the file and filterModels fields, so these must be set before loadForm
                    // is called.
                    loadMatchListFilters(file, filterModels);

                    break;

                case PREVIEW:

                    horizontalPadding = 0;
                    // Preview cards sit closer together. heightDp already holds pixels, because it
                    // comes from dpToPx applied to 50.
                    cardMargin = UiUtils.dpToPx(3f);

                    int heightDp = UiUtils.dpToPx(50f);

                    new ApiRequest()
                            .execute(new UploadAction(this, 1), new PreviewAction(this, heightDp));

                    break;

                default:
                    break;

            }

        } catch (Exception e) {
            // Exceptions are only logged, and the form stays as far as it got.
            e.printStackTrace();
        }

    }

    /**
     * Copies the file's content.data into submitData and flattens the nested customer and district
     * entries. It also derives tradeType and propertyType from the file.
     */
    public final void parseSubmitData() {

        try {

            JSONObject data = file.toJson().getJSONObject("content")
                    .getJSONObject("data");

            // Rebuilding from the serialized text gives an independent copy, so the removals below
            // leave data intact for the reads that follow.
            submitData = new JSONObject(data.toString());
            submitData.remove("district");
            submitData.remove("hashtag");
            submitData.remove("customer");

            // Secondary trades are stored 8 higher than their base trade. For example, a secondary
            // file with tradeType 10 gives tradeType 2.
            tradeType = file.isSecondaryTrade() ? (file.tradeType - 8) : file.tradeType;
            propertyType = file.propertyType;

            // customer.customer_ref is stored under the top-level key "customer", and
            // customer.guard under "guard". Any other customer fields are dropped.
            if (data.has("customer")) {
                JSONObject customer = data.getJSONObject("customer");
                if (customer.has("customer_ref"))
                    submitData.put("customer", customer.getJSONObject("customer_ref"));
                if (customer.has("guard"))
                    submitData.put("guard", customer.getJSONObject("guard"));
            }

            // Only FILE forms keep a district, and only its first entry. For example, district [5,
            // 7] becomes district 5.
            if (formType == FormType.FILE && data.has("district") &&
                    data.getJSONArray("district").length() > 0)
                submitData.put("district", data.getJSONArray("district").get(0));

        } catch (Exception e) {
            // If content or data is missing, the error is logged and submitData keeps whatever was
            // written before the failure.
            e.printStackTrace();
        }

    }

    /**
     * Appends the filter cards for the current tradeType and propertyType. The first card from
     * findByTypes provides the input fields, and each remaining card becomes a toggle card. An
     * empty result makes get(0) throw. onTradeOrPropertyChanged must be set before this runs.
     */
    public final void buildFilterCards() {

        List<BaseCard> cards = BaseCard.findByTypes(tradeType, propertyType);
        BaseCard baseCard = cards.get(0);

        // date range input shown before the card's own inputs
        BaseInput baseInput = new BaseInput();
        baseInput.parentKey = "date";
        baseInput.title = "تاریخ";
        baseInput.requestTitle = "تاریخ";
        baseInput.key = "";
        baseInput.currency = false;
        baseInput.filter = true;
        baseInput.singleLine = true;
        baseInput.filterType = FilterType.RANGE.getValue();
        baseInput.inputType = 1;
        baseInput.maxLength = 12;

        addInputView(baseInput);

        for (BaseInput input : baseCard.inputs) {

            // Only inputs marked as filters are shown. District inputs are skipped here because
            // the district card below covers them.
            if (!input.filter) continue;

            if (input.parentKey.equals("district")) continue;

            addInputView(input);
        }

        // The district card is added only when the current root user has at least one stored
        // District.
        QueryBuilder<District> query = BaseEntity.query(District.class);
        query.equal(District_.userId,
                User.getCurrentUser().getRootUser().id);

        if (query.build().count() > 0L)
            addView(new DistrictCardView(getContext(), this));

        // Removing the first card leaves only the toggle-card sources for the loop below.
        cards.remove(0);

        for (BaseCard card : cards) {
            addToggleCard(card);
        }

        QueryBuilder<HashTag> hashTagQuery = BaseEntity.query(HashTag.class);
        hashTagQuery.equal(HashTag_.userId,
                User.getCurrentUser().getRootUser().id);

        // The hashtag card has no BaseCard and is added only when the root user owns at least one
        // HashTag.
        if (hashTagQuery.build().count() > 0L) {
            FilterCardView hashTagCard = new FilterCardView(getContext(),
                    null, this,
                    getContentWidth(),
                    FilterCardType.HASHTAG);

            hashTagCard.setLayoutParams(createLayoutParams(hashTagCard.getCardWidth(),
                    hashTagCard.getCardHeight()));

            addView(hashTagCard);
        }

        // Fires once all cards are added. Note the flags (true, true) here, against (true, false)
        // in onToggleChanged.
        onTradeOrPropertyChanged.onChanged(true, true);
    }

    /**
     * Turns the checked state of the match-list views into FilterModels. Call it only after
     * loadMatchListFilters has created the three view lists.
     */
    public List<FilterModel> getMatchListFilters() {
        List<FilterModel> filters = new ArrayList<>();
        StringBuilder districts = new StringBuilder();

        for (ToggleFilterGroupView toggleGroup : toggleFilterGroups) {

            List<MatchListToggleFilterModel> toggles = toggleGroup.getToggles();

            for (MatchListToggleFilterModel filterModel : toggles) {

                if (!filterModel.isChecked()) continue;

                // Checked district toggles are collected into one combined model instead of one
                // model per toggle. Each title is prefixed with the separator, so titles A and B
                // give separator+A+separator+B.
                if (filterModel.getToggle().parentKey.equals("district_array")) {
                    districts.append(ExportState.separator).append(filterModel.getToggle().title);
                    continue;
                }

                // Each other checked toggle gives a model keyed by its parentKey, with the toggle
                // key as the minimum value and no maximum.
                filters.add(FilterModel.getInstance()
                        .setKey(filterModel.getToggle().parentKey)
                        .setValue(FilterValueModel.getInstance()
                                .setMinValue(String.valueOf(filterModel.getToggle().key))));
            }

        }

        if (districts.length() > 0)
            filters.add(FilterModel.getInstance()
                    .setKey("district_array")
                    .setValue(FilterValueModel.getInstance()
                            .setMinValue(districts.toString())));

        // Each checked side of a pair input becomes its own model with only a minimum value, so
        // one pair can produce zero, one or two models.
        for (PairInputFilterView pairInputCard : pairInputFilters) {
            if (pairInputCard.firstChecked)
                filters.add(FilterModel.getInstance()
                        .setKey(pairInputCard.getFirstInput().getKeyPath())
                        .setValue(FilterValueModel.getInstance()
                                .setMinValue(pairInputCard.getFirstValue())));

            if (pairInputCard.secondChecked)
                filters.add(FilterModel.getInstance()
                        .setKey(pairInputCard.getSecondInput().getKeyPath())
                        .setValue(FilterValueModel.getInstance()
                                .setMinValue(pairInputCard.getSecondValue())));
        }

        // Each enabled range becomes a single model. If the maximum cannot be computed it stays
        // "0".
        for (RangeFilterView rangeFilter : rangeFilters) {

            if (!rangeFilter.enabled) continue;

            String maxValue = "0";
            FilterModel model;
            FilterValueModel valueModel;
            // In percent mode, UiUtils derives both bounds from the entered value and the min and
            // max percentages.
            if (rangeFilter.percentMode) {

                model = FilterModel.getInstance()
                        .setKey(rangeFilter.getInput().getKeyPath());
                valueModel = FilterValueModel.getInstance()
                        .setMinValue(UiUtils.lowerBound(rangeFilter.getMinPercent(), rangeFilter.getValue()));
                maxValue = UiUtils.upperBound(rangeFilter.getMaxPercent(), rangeFilter.getValue());


            } else {

                model = FilterModel.getInstance().setKey(rangeFilter.getInput().getKeyPath());
                FilterValueModel instance = FilterValueModel.getInstance();

                // In step mode the bounds are the value minus minStep and plus maxStep, after
                // commas are removed. For example, "1,200" with steps 100 and 300 gives a minimum
                // of "1100" and a maximum of "1500". If the value cannot be parsed, both bounds
                // become "0".
                int minStep = rangeFilter.getMinStep();
                String value = rangeFilter.getValue();
                String minValue;
                try {
                    if (value.contains(","))
                        value = UiUtils.removeCommas(value);
                    minValue = String.valueOf(Integer.parseInt(value) - minStep);
                } catch (Exception e) {
                    e.printStackTrace();
                    minValue = "0";
                }
                valueModel = instance.setMinValue(minValue);

                int maxStep = rangeFilter.getMaxStep();
                String maxBase = rangeFilter.getValue();
                try {
                    if (maxBase.contains(","))
                        maxBase = UiUtils.removeCommas(maxBase);
                    maxValue = String.valueOf(Integer.parseInt(maxBase) + maxStep);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            filters.add(model.setValue(valueModel.setMaxValue(maxValue)));
        }

        return filters;
    }

    /**
     * Clears all children and resets the view lists, then hands the form, file, existing filters
     * and an inflater to MatchListFilterLoader on a new thread. getMatchListFilters reads the
     * lists that loader fills.
     */
    public final void loadMatchListFilters(File file, List<FilterModel> filterModels) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        setOrientation(VERTICAL);
        pairInputFilters = new ArrayList<>();
        rangeFilters = new ArrayList<>();
        toggleFilterGroups = new ArrayList<>();

        removeViewsFrom(0);

        Thread thread = new Thread(new MatchListFilterLoader(this, file,
                filterModels, inflater));
        thread.start();

    }

    /**
     * Builds the settings cards. A synthetic property-type card comes first, then every stored
     * card whose trade and property types are both positive, with cards of the same title merged
     * into one. A null or empty query shows every card. Otherwise a card is shown only when its
     * title or one of its toggle titles contains the query.
     */
    public final void populateCards(String query) {

        // These are working copies of the user's invisible toggles, which settings cards can read
        // through getInvisibleToggles.
        invisibleToggles = new ArrayList<>();
        initialInvisibleToggles = new ArrayList<>();

        invisibleToggles.addAll(User.getCurrentUser().invisibleToggles);
        initialInvisibleToggles.addAll(invisibleToggles);

        BaseCard baseCard;
        List<BaseCard> cards = new ArrayList<>();
        Map<String, BaseCard> groupedCards = new HashMap<>();

        baseCard = new BaseCard();
        baseCard.title = "نوع ملک";
        baseCard.toggles.addAll(BaseToggle.findByTitle("property"));
        cards.add(baseCard);

        QueryBuilder<BaseCard> queryBuilder = BaseEntity.query(BaseCard.class);
        queryBuilder.greater(BaseCard_.tradeType, 0L);
        queryBuilder.greater(BaseCard_.propertyType, 0L);

        for (BaseCard card : queryBuilder.build().find()) {

            // Cards with an empty title are skipped, so they are never grouped or shown.
            if (card.title.length() == 0) continue;

            BaseCard existCard = groupedCards.get(card.title);

            // cards sharing a title are merged into the first one
            if (existCard != null) {

                // Inputs count as duplicates when both key and parentKey are equal as strings.
                // Toggles below compare key numerically and parentKey as a string.
                for (BaseInput input : card.inputs) {

                    boolean exist = false;

                    for (BaseInput input1 : existCard.inputs) {
                        if (input.key.equals(input1.key) &&
                                input.parentKey.equals(input1.parentKey)) {
                            exist = true;
                            break;
                        }
                    }

                    if (!exist)
                        existCard.inputs.add(input);

                }

                for (BaseToggle toggle : card.toggles) {

                    boolean exist = false;

                    for (BaseToggle innerToggle : existCard.toggles) {

                        if (toggle.key == innerToggle.key
                                && toggle.parentKey.equals(innerToggle.parentKey)) {

                            exist = true;
                            break;
                        }
                    }

                    if (!exist) existCard.toggles.add(toggle);
                }

            } else {
                // The first card seen with a title is kept and later ones merge into it, so the
                // cards appear in first-seen order.
                cards.add(card);
                groupedCards.put(card.title, card);
            }

        }

        for (BaseCard card : cards) {

            // The synthetic property card goes through the same query check as stored cards.
            if (query != null) {

                boolean matches = true;

                if (query.length() > 0 && !card.title.contains(query)) {

                    matches = false;

                    for (BaseToggle toggle : card.toggles) {
                        if (toggle.title.contains(query)) {
                            matches = true;
                            break;
                        }
                    }
                }

                if (!matches) continue;
            }

            SettingsCardView cardView = new SettingsCardView(getContext(), card, this, getContentWidth());
            cardView.setLayoutParams(createLayoutParams(cardView.getCardWidth(), cardView.getCardHeight()));

            addView(cardView);
        }

    }

    /**
     * Adds a card using the same content width and top margin as all other cards.
     */
    public final void addBaseCard(BaseCard card) {
        BaseCardView cardView = new BaseCardView(getContext(), card, this, getContentWidth());
        cardView.setLayoutParams(createLayoutParams(cardView.getCardWidth(), cardView.getCardHeight()));
        addView(cardView);
    }

    /**
     * The new view is returned so callers can adjust it. For example, addCalmemexFilterCard forces
     * it into single-select mode.
     */
    public final FilterCardView addToggleCard(BaseCard baseCard) {
        FilterCardView cardView = new FilterCardView(getContext(),
                baseCard, this,
                getContentWidth(),
                FilterCardType.TOGGLE);

        cardView.setLayoutParams(createLayoutParams(cardView.getCardWidth(),
                cardView.getCardHeight()));

        addView(cardView);
        return cardView;
    }

    /**
     * Besides adding the card, this records the district input view for later lookup in
     * findInputView.
     */
    public final void addInputView(BaseInput baseInput) {

        InputCardView inputCardView = new InputCardView(getContext(), baseInput, this, getContentWidth());
        inputCardView.setLayoutParams(createLayoutParams(inputCardView.getCardWidth(), inputCardView.getCardHeight()));

        addView(inputCardView);

        if (baseInput.parentKey.equals("district"))
            this.districtInputView = inputCardView.getInputView();

    }

    /**
     * Adds the property-type picker for the current trade. It uses -2 as the property argument
     * when tradeType is above 4 and -1 otherwise, so tradeType 6 queries findByTypes(6, -2). The
     * first card returned becomes a single-select card. Filter cards follow at once only when a
     * propertyType above 0 is already set.
     */
    public final void addTradeSelection() {

        List<BaseCard> cards;

        int tradeType = this.tradeType;
        cards = BaseCard.findByTypes(tradeType, tradeType > 4 ? -2 : -1);

        cards.get(0).singleSelect = true;
        addToggleCard(cards.get(0));

        if (propertyType > 0)
            buildFilterCards();

    }

    /**
     * With showTrade on, child 0 is the single-select trade card. It takes the first four or eight
     * "trade" toggles, so at least that many must exist. A trade set in advance immediately adds
     * the property picker as well.
     */
    public final void addTradeCard() {

        if (showTrade) {

            BaseCard baseCard = new BaseCard();
            baseCard.title = "نوع معامله";
            baseCard.singleSelect = true;

            List<BaseToggle> toggles = BaseToggle.findByTitle("trade");

            for (int i = 0; i < (onlyPropertyFiles ? 4 : 8); i++)
                baseCard.toggles.add(toggles.get(i));

            addToggleCard(baseCard);

            if (tradeType > 0) addTradeSelection();

        } else buildFilterCards();

    }

    /**
     * calmemexFilterType must be set first, because switching on a null enum throws. An unknown
     * type adds nothing.
     */
    public final void addCalmemexFilterCard() {

        switch (calmemexFilterType) {
            case CARD:
                addToggleCard(BaseEntity.findById(calmemexFilterId, BaseCard.class))
                        .setSingleSelect(true);
                break;

            case INPUT:
                BaseInput baseInput;

                // -1000 stands for the date range input
                if (calmemexFilterId == -1000L) {

                    baseInput = new BaseInput();
                    baseInput.parentKey = "date";
                    baseInput.title = "تاریخ";
                    baseInput.currency = false;
                    baseInput.filter = true;
                    baseInput.singleLine = true;
                    baseInput.filterType = FilterType.RANGE.getValue();
                    baseInput.inputType = 1;
                    baseInput.maxLength = 12;

                } else baseInput = BaseEntity.findById(calmemexFilterId, BaseInput.class);

                addInputView(baseInput);
                break;

            default:
                break;
        }

    }

    /**
     * Relies on a fixed child order: the trade card at index 0, the property picker at index 1,
     * and the filter cards after them. Picking a trade rebuilds from index 1, and picking a
     * property rebuilds from index 2. Deselecting a trade or property, or changing any other
     * toggle, goes to onFieldSelected. value must parse as an int for the trade and property keys.
     */
    public final void onToggleChanged(String key,
                                      String value,
                                      boolean selected) {

        if (key.equals("trade") && selected) {

            removeViewsFrom(1);
            tradeType = Integer.parseInt(value);
            // Resetting propertyType to -1 makes addTradeSelection show only the property picker
            // until a property is chosen.
            propertyType = -1;

            onTradeOrPropertyChanged.onChanged(true, false);

            addTradeSelection();

        } else if (key.equals("property") && selected) {

            removeViewsFrom(2);

            propertyType = Integer.parseInt(value);
            buildFilterCards();

        } else {
            if (selected) getOnFieldSelected().onFieldSet(true, false, key, value, null);
            else getOnFieldSelected().onFieldRemoved(true, false, key, value, null);
        }

    }

    /**
     * Does nothing when the index is beyond the child count. For example, with 5 children,
     * removeViewsFrom(2) removes 3 views and removeViewsFrom(5) removes none.
     */
    public final void removeViewsFrom(int childCount) {
        if (childCount > getChildCount()) return;
        removeViews(childCount, getChildCount() - childCount);
    }

    public final LayoutParams createLayoutParams(int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        // Only a top margin is set, so consecutive cards are spaced by cardMargin.
        params.setMargins(0, this.cardMargin, 0, 0);
        return params;
    }

    /**
     * For example, formWidth 1080 and horizontalPadding 45 give a content width of 990.
     */
    public final int getContentWidth() {
        return this.formWidth - (this.horizontalPadding * 2);
    }

    /**
     * Only FILE and REQUEST forms can report a toggle as selected. Trade and property toggles are
     * compared with the fields. Other toggles are selected when submitData holds an array under
     * their parentKey that contains their key. A non-array value throws, is logged, and the method
     * returns false.
     */
    public final boolean isToggleSelected(BaseToggle toggle) {

        boolean selected = false;

        try {

            switch (formType) {

                case REQUEST:
                case FILE:

                    if (toggle.parentKey.equals("trade"))
                        selected = tradeType == toggle.key;

                    else if (toggle.parentKey.equals("property"))
                        selected = propertyType == toggle.key;

                    else if (submitData.has(toggle.parentKey)) {

                        JSONArray propIds = submitData.getJSONArray(toggle.parentKey);

                        for (int i = 0; i < propIds.length(); i++) {
                            if (toggle.key == propIds.getInt(i)) {
                                selected = true;
                                break;
                            }
                        }

                    }

                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return selected;
    }

    /**
     * Only FILE and REQUEST forms load input options, each on its own new thread.
     */
    public final void loadInputOptions(InputView inputView) {

        switch (formType) {
            case REQUEST:
            case FILE:
                new Thread(new InputOptionsTask(this, inputView)).start();
                break;

            default:
                break;
        }

    }

    /**
     * The choice depends only on parentTitle. A non-empty title calls onFieldSet, and an empty one
     * calls onFieldRemoved; isRemoved is passed through as the second flag either way. The first
     * flag is false here, whereas onToggleChanged passes true.
     */
    public final void notifyFieldChanged(boolean isRemoved,
                                         String key,
                                         String value,
                                         String parentTitle) {

        if (parentTitle.length() > 0)
            onFieldSelected.onFieldSet(false, isRemoved, value,
                    key, parentTitle);
        else onFieldSelected.onFieldRemoved(false, isRemoved,
                value, key, parentTitle);

    }

    /**
     * Reads submitData[parentKey][key] for FILE and REQUEST forms. Date inputs store milliseconds,
     * which are reformatted as digits without the hour. Any other form type, a missing entry or a
     * parse failure returns an empty string.
     */
    public final String getInputValue(BaseInput input,
                                      boolean isDateInput) {

        try {

            switch (formType) {
                case FILE:
                case REQUEST:

                    if (submitData.has(input.parentKey)) {

                        JSONObject dataObj =
                                submitData.getJSONObject(input.parentKey);

                        if (dataObj.has(input.key)) {

                            try {

                                String value = submitData.getJSONObject(
                                        input.parentKey).getString(input.key);

                                if (isDateInput) {
                                    DateFormatter formatter =
                                            new DateFormatter();
                                    formatter.setTime(Long.parseLong(value));
                                    value = formatter.format(DateType.DIGIT_WITHOUT_HOUR);
                                }

                                return value;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Scans only the direct children of one container. For CALMEMEX that container is child 0, and
     * for types other than FILTER it is child 2. FILTER forms can only find the district input. A
     * null return means no match, or that fewer than three children exist yet.
     */
    public final InputView findInputView(String key, String parentKey) {

        View view;
        InputView baseInputView;
        ViewGroup parent;

        switch (formType) {

            case CALMEMEX:

                // Calmemex input views sit inside the first child.
                parent = (ViewGroup) getChildAt(0);

                for (int i = 0; i < parent.getChildCount(); i++) {

                    view = parent.getChildAt(i);

                    if (!(view instanceof InputView)) continue;

                    baseInputView = (InputView) view;

                    if (baseInputView.getKey().equals(key)
                            && baseInputView.getParentKey().equals(parentKey))
                        return baseInputView;
                }
                break;

            case FILTER:

                if (parentKey.equals("district")) return districtInputView;

                break;

            default:

                if (getChildCount() < 3) return null;

                parent = (ViewGroup) getChildAt(2);

                for (int i = 0; i < parent.getChildCount(); i++) {

                    view = parent.getChildAt(i);

                    if (!(view instanceof InputView)) continue;

                    baseInputView = (InputView) view;

                    if (baseInputView.getKey().equals(key)
                            && baseInputView.getParentKey().equals(parentKey))
                        return baseInputView;
                }
                break;
        }

        return null;
    }

    /**
     * The text listener is called for every form type. The background InputChangeTask runs only
     * for FILE and REQUEST.
     */
    public final void requestInputUpdate(InputView inputView, String input) {

        if (onInputTextChangeListener != null) onInputTextChangeListener.onInputTextChange();

        switch (formType) {
            case REQUEST:
            case FILE:
                new Thread(new InputChangeTask(this, inputView,
                        input)).start();
                break;

            default:
                break;
        }

    }

    /**
     * Returns the stored filter value for a field, "true" for a matching toggle, or null when
     * nothing matches. A trade or property equal to the current one answers "true" before
     * filterModels is read. filterModels must be non-null once the loop is reached.
     */
    public final String getFilterValue(String key, String value,
                                       boolean isToggle, boolean selectMaxValue) {

        if (key.equals("trade") && Integer.parseInt(value) == tradeType)
            return "true";

        else if (key.equals("property") && Integer.parseInt(value) == propertyType)
            return "true";

        for (FilterModel model : filterModels) {

            if (isToggle) {

                // The first district_array model decides the answer. A separator is appended to
                // the stored string and value is searched for with a separator on each side. For
                // example, separator+A+separator+B becomes separator+A+separator+B+separator,
                // which contains separator+B+separator, so B matches.
                if (key.equals("district_array") &&
                        model.getKey().equals("district_array")) {
                    if ((model.getValue().getMinValue() + ExportState.separator).contains(ExportState.separator + value + ExportState.separator))
                        return "true";
                    else return null;
                }

                if (model.getKey().equals(key) &&
                        model.getValue().getMinValue().equals(value)) {
                    return "true";
                }


            } else {

                // Date models return the chosen bound as formatted digits. If that bound is empty,
                // the check falls through to the composite key match below.
                if (model.getKey().equals("date")
                        && key.equals("date")) {

                    FilterValueModel valueModel =
                            model.getValue();

                    if ((selectMaxValue ?
                            valueModel.getMaxValue().length() > 0 :
                            valueModel.getMinValue().length() > 0)) {

                        DateFormatter formatter =
                                DateFormatter.getInstance();

                        formatter.setTime(Long.parseLong(selectMaxValue ?
                                valueModel.getMaxValue() : valueModel.getMinValue()
                        ));

                        return formatter.format(DateType.DIGIT_WITHOUT_HOUR);
                    }

                }

                // Non-toggle values are stored under key + "." + value, so key "price" with value
                // "total" matches the model key "price.total".
                if (model.getKey().equals(key + "." + value)) {
                    return selectMaxValue ? model.getValue().getMaxValue() :
                            model.getValue().getMinValue();
                }
            }

        }

        return null;
    }

    /**
     * Only FILTER forms have defaults, and the current trade and property are never reported as
     * default. Otherwise the first model matching the field returns its isDefault flag. For
     * non-toggles, "district" also matches "district_ref" and "date" matches "date".
     */
    public final boolean isFilterDefault(String key,
                                         String value, boolean isToggle) {

        if (formType != FormType.FILTER) return false;

        if (key.equals("trade") && Integer.parseInt(value) == tradeType)
            return false;

        else if (key.equals("property") && Integer.parseInt(value) == propertyType)
            return false;

        for (FilterModel model : filterModels) {

            if (isToggle ?

                    model.getKey().equals(key) &&
                            model.getValue().getMinValue().equals(value) :

                    model.getKey().equals(key + "." + value) ||
                            (key.equals("district") && model.getKey().equals("district_ref"))
                            || (key.equals("date") && model.getKey().equals("date"))) {
                return model.isDefault();
            }

        }

        return false;
    }

    /**
     * The first district_array model decides whenever its split yields entries. String.split
     * treats the separator as a regular expression. The empty first entry produced by the leading
     * separator never equals a non-empty value. Any other key matches the composite key + "." +
     * value.
     */
    public final boolean containsFilter(List<FilterModel> models, String key, String value) {

        for (FilterModel model : models) {

            if (model.getKey().equals("district_array")
                    && key.equals("district_array")) {

                String[] districtRefs = model.getValue().getMinValue().split(ExportState.separator);

                if (districtRefs.length > 0) {
                    for (String ref : districtRefs) {
                        if (ref.equals(value)) return true;
                    }
                    return false;
                }

                continue;
            }

            if (model.getKey().equals(key + "." + value)) {
                return true;
            }

        }

        return false;
    }

    public FormType getFormType() {
        return formType;
    }

    /**
     * Must be set before buildFilterCards or a trade change runs, since both call it without a
     * null check.
     */
    public void setOnTradeOrPropertyChanged(FileProperties onTradeOrPropertyChanged) {
        this.onTradeOrPropertyChanged = onTradeOrPropertyChanged;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public List<BaseToggle> getInvisibleToggles() {
        return invisibleToggles;
    }

    public JSONObject getSubmitData() {
        return submitData;
    }

    public FieldSelectListener getOnFieldSelected() {
        return onFieldSelected;
    }

    public void setOnFieldSelected(FieldSelectListener onFieldSelected) {
        this.onFieldSelected = onFieldSelected;
    }

    public void setOnInputTextChangeListener(OnInputTextChangeListener listener) {
        this.onInputTextChangeListener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShowTrade(boolean showTrade) {
        this.showTrade = showTrade;
    }

    /**
     * getFilterValue and isFilterDefault read this list, and loadForm passes it to the match-list
     * loader.
     */
    public void setFilterModels(List<FilterModel> filterModels) {
        this.filterModels = filterModels;
    }

    /**
     * Only a CALMEMEX form keeps this width, because loadForm replaces it with the screen width
     * for every other type, unless loadForm receives a non-zero width.
     */
    public void setFormWidth(int formWidth) {
        this.formWidth = formWidth;
    }

    public void setColleagueFile(boolean colleagueFile) {
        this.colleagueFile = colleagueFile;
    }

    public void setCalmemexFilterId(long calmemexFilterId) {
        this.calmemexFilterId = calmemexFilterId;
    }

    public void setCalmemexFilterType(CalmemexFilterType calmemexFilterType) {
        this.calmemexFilterType = calmemexFilterType;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * When true, the trade card offers only the first four trade toggles instead of eight.
     */
    public void setOnlyPropertyFiles(boolean onlyPropertyFiles) {
        this.onlyPropertyFiles = onlyPropertyFiles;
    }
}
