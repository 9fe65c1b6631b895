package com.evdatec.data.dto.api.salesforce.response

/** The satisfaction survey the account is asked to answer, as the survey service sends it. */
class NpsSurveyResponse
