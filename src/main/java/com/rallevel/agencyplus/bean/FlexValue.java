/*
 * Maps one row of the tb_flex_value table through ORMLite, holding a dictionary entry: a type id,
 * a code value, a display name, a sort order and a key. The database generates s_id on insert, and
 * no method reads or writes it, while the other columns are read and written through plain getters
 * and setters.
 */
package com.rallevel.agencyplus.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Description: 获取数据字典
 */

@DatabaseTable(tableName = "tb_flex_value")
public class FlexValue implements Serializable {

    private static final long serialVersionUID = -5286970745019454179L;

    /**
     * Because of generatedId, ORMLite assigns s_id when the row is created, so the 0 in a new bean
     * is replaced on insert.
     */
    @DatabaseField(generatedId = true, columnName = "s_id")
    private int s_id;
    @DatabaseField(columnName = "typeId")
    private String typeId;        //SPC_CUS_001(客户性别)
    @DatabaseField(columnName = "typeCode")
    private String typeCode;      //1000000294 （值）
    @DatabaseField(columnName = "typeName")
    private String typeName;        //类型名称
    /**
     * Stored as a string, so any ordering by this column is textual: for example "10" sorts before
     * "9".
     */
    @DatabaseField(columnName = "attributeSortOrder")
    private String attributeSortOrder;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getAttributeSortOrder() {
        return attributeSortOrder;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setAttributeSortOrder(String attributeSortOrder) {
        this.attributeSortOrder = attributeSortOrder;
    }

    @DatabaseField(columnName = "key")
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "FlexValue{" +
                "s_id=" + s_id +
                ", typeId='" + typeId + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", typeName='" + typeName + '\'' +
                ", attributeSortOrder='" + attributeSortOrder + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
