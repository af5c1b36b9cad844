/*
 * Holds one RELATIONS row as a plain bean: a nullable id, a deal type and a property type as ints,
 * and nullable references to a card, a row and a field.
 */
package com.calmemex.android.Database;

/**
 * Entity mapped to table "RELATIONS" (RelationsDao).
 */
public class Relation {

    /**
     * The Long fields, id included, start as null, while the two int types start at 0 and cannot
     * be null.
     */
    private Long id;
    private int dealType;
    private int propertyType;
    private Long cardId;
    private Long rowId;
    private Long fieldId;

    public Relation() {
    }

    /**
     * Sets all six fields as given, with no checks.
     */
    public Relation(Long id, int dealType, int propertyType, Long cardId, Long rowId, Long fieldId) {
        this.id = id;
        this.dealType = dealType;
        this.propertyType = propertyType;
        this.cardId = cardId;
        this.rowId = rowId;
        this.fieldId = fieldId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

}
