/*
 * Holds one selectable country or state. The filter screen builds these from the server list and
 * saves the checked ones as JSON.
 */
package com.prinotro.colgate.activities.filter.stateFilter.StateData;

// A country/state entry; Gson writes it as {"Id","Name","selectStatus"}.
public class StateModel {
    private String Id;
    private String Name;
    private String selectStatus;

    public String getId() { return Id; }
    public void setId(String Id) { this.Id = Id; }
    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public void setSelectStatus(String selectStatus) { this.selectStatus = selectStatus; }
}
