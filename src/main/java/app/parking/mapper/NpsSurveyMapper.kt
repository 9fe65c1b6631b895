package app.parking.mapper

import com.evdatec.data.dto.api.salesforce.response.NpsSurveyResponse
import com.evdatec.domain.model.salesforce.NpsSurvey

/** The survey service's survey as the home page shows it; missing texts are empty. */
object NpsSurveyMapper {
    fun map(response: NpsSurveyResponse) = NpsSurvey(
        titleText = response.title.orEmpty(),
        questionText = response.question.orEmpty(),
        questionHint = response.questionHint.orEmpty(),
        ratingText = response.ratingText.orEmpty(),
        ratingExplanation = response.ratingExplanation.orEmpty(),
        thankYouTitle = response.thankYouTitle.orEmpty(),
        thankYouBody = response.thankYouBody.orEmpty(),
    )
}
