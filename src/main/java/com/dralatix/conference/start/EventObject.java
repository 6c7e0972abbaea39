/*
 * Describes one step of the start sequence: the name of the method to invoke, whether the caller
 * should pause after it, and where its has-run flag lives. Semi-persistent steps keep the flag in
 * a static map keyed by method name, which lasts while the class stays loaded; non-repeatable
 * steps keep it in shared preferences under their key, which outlasts the process; repeatable
 * steps run whenever shouldSkip is false. The setters return this so steps can be built in one
 * chained expression.
 */
package com.dralatix.conference.start;

import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.utility.QMSharedPreferenceUtility;

import java.util.HashMap;

public class EventObject {

    // In-memory execution flags for semi-persistent events;
    // non-repeatable events keep theirs in the shared preferences instead.
    private static HashMap<String, Boolean> semipersistentRepo = new HashMap<>();

    private boolean shouldWaitForResult = false;
    private boolean semiPersistent = false;
    private boolean repeatable = false;
    private String funcName = "";
    private String sharedPreferenceKey = "";
    private boolean shouldSkip = false;
    private boolean hasExecuted = false;
    /**
     * A random per-object id returned by getId; isExecutable does not use it.
     */
    private String id = String.valueOf(Math.random());

    /**
     * An empty key makes the step repeatable whatever r is and leaves the preference key empty:
     * setRepeatable(false, "") yields a repeatable step, while setRepeatable(false,
     * "applicationHasRegisteredPush") yields a run-once step stored under that key.
     */
    public EventObject setRepeatable(boolean r, String key){
        if(TextUtils.isEmpty(key)){
            repeatable = true;
        }
        else{
            repeatable = r;
            sharedPreferenceKey = key;
        }
        return this;
    }

    public EventObject setFuncName(String f){
        funcName = f;
        return this;
    }

    public EventObject setShouldWaitForResult(boolean f){
        shouldWaitForResult = f;
        return this;
    }

    public EventObject setSemiPersistent(boolean s){
        semiPersistent = s;
         return this;
    }

    /**
     * Writes to the store that isExecutable reads for this kind of step; for a repeatable,
     * non-semi-persistent step only the field changes, and isExecutable ignores that field.
     */
    public void setHasExecuted(boolean hasExecuted) {
        if(semiPersistent) {
            semipersistentRepo.put(funcName, hasExecuted);
        }
        else if(!repeatable) {
            QMSharedPreferenceUtility.putBooleanSharedPreferences(QMApplication.context, sharedPreferenceKey, hasExecuted);
        }
        this.hasExecuted = hasExecuted;
    }

    public EventObject setShouldSkip(boolean shouldSkip) {
        this.shouldSkip = shouldSkip;
        return this;
    }

    public boolean shouldWaitForResult() {
        return shouldWaitForResult;
    }

    public String getId() {
        return id;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public String getFuncName() {
        return funcName;
    }

    public boolean isSemiPersistent() {
        return semiPersistent;
    }

    public boolean shouldSkip() {
        return shouldSkip;
    }

    /**
     * Semi-persistence takes precedence: such a step with no map entry yet is executable. A
     * non-repeatable step reads its preference with default false and copies the value into
     * hasExecuted.
     */
    public boolean isExecutable(){
        boolean returnValue = true;
        if(semiPersistent && semipersistentRepo.containsKey(funcName)){
            returnValue = !semipersistentRepo.get(funcName);
        }
        else if (!semiPersistent) {
            if (!repeatable) {
                hasExecuted = QMSharedPreferenceUtility.getBooleanSharedPreferences(QMApplication.context, sharedPreferenceKey, false);
                if(hasExecuted) {
                    returnValue = false;
                }
            } else {
                if (shouldSkip) {
                    returnValue = false;
                }
            }
        }
        return returnValue;
    }
}
