/*
 * Contract for the three schedule network calls: fetch the schedule, add a QPEvent, and delete an
 * existing QPMySchedule, each reporting a Boolean through QMCallback.
 */
package com.dralatix.conference.myschedule.service;

import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.quickstart.configuration.QMCallback;

public interface MyScheduleNetworkHelper {
    void getMySchedule(QMCallback<Boolean> callback);

    void addToMySchedule(QPEvent event, QMCallback<Boolean> callback);

    void deleteFromMySchedule(QPMySchedule existingMySchedule, QMCallback<Boolean> callback);
}
