package com.melnolin.mesogjuhet.Retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The dictionary endpoint: the English entries of one word.
 */
public interface WordsApiService {
    /**
     * Retrofit encodes the word into the path. The body is an array with one element per entry.
     */
    @GET("api/v2/entries/en/{word}")
    Call<ApiResponse[]> getWordDetails(@Path("word") String word);
}
