/*
 * Runs HTTP GET, JSON POST and multipart upload requests on a fixed pool of ten worker threads and
 * reports each result through an ApiResponse callback. Each request reads the whole response body
 * as text and first checks it for a top-level "error" object, which becomes an ApiError; otherwise
 * the body is parsed and handed over as a JSONArray or JSONObject. Network and parse failures
 * reach onError as the exception itself. Callbacks run on the worker thread, not the Android main
 * thread, and uploads also post ApiProgressEvent objects to the default EventBus while file bytes
 * are sent.
 */
package de.i42.drwalter.core.api;

import android.text.TextUtils;
import android.util.Log;

import de.i42.drwalter.core.api.event.ApiProgressEvent;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Api {
    /**
     * Up to ten requests run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    public Api() {
    }

    public void get(final ApiGetRequest request, final ApiResponse callbackResponse) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // The parameter string is appended with no separator added, so it must carry
                    // its own leading "?" or other delimiter.
                    URL url = new URL(request.getUrlString() + request.buildParameters());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);

                    for (Map.Entry<String, String> headerField : request.getHeaders().entrySet()) {
                        connection.addRequestProperty(headerField.getKey(), headerField.getValue());
                    }

                    // Sends the request and reads the status line before the body is fetched.
                    connection.getResponseCode();
                    // For a status of 400 or more, HttpURLConnection's getInputStream throws, so
                    // such replies arrive at onError as an IOException, not as an ApiError from
                    // the body.
                    String response = getResponseStringFromConnection(connection);
                    ApiError error = getApiErrorFromResponseString(response);
                    if (error == null) {
                        // Peeking the first value chooses between array and object; any other
                        // top-level value falls to the object branch, where the JSONObject
                        // constructor throws and the catch below reports it.
                        Object json = new JSONTokener(response).nextValue();
                        if (json instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(response);
                            callbackResponse.onSuccess(jsonArray);
                        }
                        else {
                            JSONObject jsonObject = new JSONObject(response);
                            callbackResponse.onSuccess(jsonObject);
                        }
                    } else {
                        callbackResponse.onError(error);
                    }

                } catch (IOException | JSONException e) {
                    Log.d("DrWalter", e.getLocalizedMessage() + ": ");
                    e.printStackTrace();
                    callbackResponse.onError(e);
                }
                finally {
                    close();
                }
            }
        });
    }

    public void post(final ApiPostRequest request, final ApiResponse callbackResponse) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // The body is read before connecting, so a null from getJsonBody fails before
                    // any network use.
                    String jsonString = request.getJsonBody();
                    URL url = new URL(request.getUrlString());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    // Asks the server for an uncompressed reply so the body can be read as plain
                    // text.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.setRequestProperty("Content-Length", "" + jsonString.getBytes().length);

                    for (Map.Entry<String, String> headerField : request.getHeaders().entrySet()) {
                        connection.addRequestProperty(headerField.getKey(), headerField.getValue());
                    }

                    // The body is written and its stream closed before the reply is read; reading
                    // the reply then completes the exchange.
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(jsonString.getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                    outputStream.close();

                    // The same error check and array/object choice as in get are applied to the
                    // reply.
                    String response = getResponseStringFromConnection(connection);
                    ApiError error = getApiErrorFromResponseString(response);

                    if (error == null) {
                        Object json = new JSONTokener(response).nextValue();
                        if (json instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(response);
                            callbackResponse.onSuccess(jsonArray);
                        }
                        else {
                            JSONObject jsonObject = new JSONObject(response);
                            callbackResponse.onSuccess(jsonObject);
                        }
                    } else {
                        callbackResponse.onError(error);
                    }
                } catch (IOException | JSONException e) {
                    Log.d("DrWalter", e.getLocalizedMessage() + ": ");
                    e.printStackTrace();
                    callbackResponse.onError(e);
                }

                finally {
                    close();
                }
            }
        });
    }


    public void upload(final ApiUploadPostRequest request, final ApiResponse callbackResponse) {
        executor.execute(new Runnable() {
			public void run() {
				// The boundary is the current time in milliseconds written in hex; it separates
				// parts and must not occur inside any part.
				String boundary = Long.toHexString(System.currentTimeMillis());
				try {
					URL url = new URL(request.getUrlString());
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Accept-Encoding", "identity");
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					// A chunk length of -1 selects the default chunk size, so the body is streamed
					// without a Content-Length and is not held in memory whole.
					connection.setChunkedStreamingMode(-1);

					for (Map.Entry<String, String> headerField : request.getHeaders().entrySet()) {
						connection.addRequestProperty(headerField.getKey(), headerField.getValue());
					}

					OutputStream outputStream = connection.getOutputStream();
					// autoFlush only acts on println, printf and format, not on append, which is
					// why the appends below call flush explicitly.
					PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);

					// Each form field becomes a part: boundary line, Content-Disposition with the
					// key as name, a blank line, then the value.
					for(Map.Entry<String, String> entry : request.getParameters().entrySet())
					{
						writer.append("--" + boundary).append("\r\n");
						writer.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"").append("\r\n");
						writer.append("\r\n").append(entry.getValue()).append("\r\n").flush();

					}
					
					String[] filePaths = request.getFilePaths();
					long uploadedTotal = 0;
					long totalSize = 0;
					// Sizes are summed first so progress events can report an overall total; a
					// missing file adds 0 here, and opening it below throws FileNotFoundException,
					// which ends the upload through onError.
					for (String filePath : filePaths){

						File file = new File(filePath);
						if(file.exists())totalSize+=file.length();
					}
					
                    for (String filePath : filePaths){
                        File file = new File(filePath);
                        writer.append("--" + boundary).append("\r\n");
						// For "/sdcard/x/report.json" the part name is "report" and the filename
						// "report.json"; a ".json" extension is sent as text/plain, others as the
						// type guessed from the name or application/octet-stream.
						writer.append("Content-Disposition: form-data; name=\"" + FilenameUtils.getBaseName(filePath) + "\"; filename=\"" + file.getName() + "\"").append("\r\n");
                        if (FilenameUtils.getExtension(filePath).equals("json")) {
							writer.append("Content-Type: text/plain").append("\r\n");
                        }
                        else {
                            String contentType = URLConnection.guessContentTypeFromName(file.getName());
                            writer.append("Content-Type: " + (contentType != null ? contentType : "application/octet-stream")).append("\r\n");
                        }
						// The headers are flushed through the writer first so they reach the
						// stream before the raw file bytes written directly to outputStream.
						writer.append("\r\n").flush();
                        InputStream fileInputStream = new FileInputStream(file);
                        long totalBytesRead = 0;
                        int bytesRead;
                        byte[] buffer = new byte[10240];

                        try {
                            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                                totalBytesRead += bytesRead;
                                // One event per buffer read of up to 10240 bytes; with files of
                                // 15000 and 5000 bytes the events carry (10240, 15000, 10240,
                                // 20000), (15000, 15000, 15000, 20000), then (5000, 5000, 20000,
                                // 20000).
                                EventBus.getDefault().post(new ApiProgressEvent(totalBytesRead, file.length(), uploadedTotal+totalBytesRead, totalSize));
                                Log.d("TAG", "Progress: "+totalBytesRead+" of "+file.length());
                            }
                        } finally {
                            fileInputStream.close();
                        }
                        // Advances by the file's full length so the next file's overall counts
                        // start after this one.
                        uploadedTotal+=file.length();
                        outputStream.flush();
						writer.append("\r\n").flush();
                    }
					// The closing delimiter, the boundary followed by "--", ends the multipart
					// body.
					writer.append("--" + boundary + "--").append("\r\n").flush();

					int responseCode = connection.getResponseCode();

					// Any status other than 200 is reported as an ApiError with the status message
					// and code, and the body is not read.
					if (responseCode != HttpURLConnection.HTTP_OK) {
                        callbackResponse.onError(new ApiError(connection.getResponseMessage(), responseCode));
                    }
					else{
						String response = getResponseStringFromConnection(connection);
						ApiError error = getApiErrorFromResponseString(response);

						if (error == null) {
							Object json = new JSONTokener(response).nextValue();
							if (json instanceof JSONArray) {
							    JSONArray jsonArray = new JSONArray(response);
							    callbackResponse.onSuccess(jsonArray);
							}
							else {
								JSONObject jsonObject = new JSONObject(response);
								callbackResponse.onSuccess(jsonObject);
							}
						} else {
							callbackResponse.onError(error);
						}
					}
				} catch (IOException | NullPointerException | JSONException e) {
					e.printStackTrace();
					callbackResponse.onError(e);
				}
				finally {
					close();
				}
			}
		});
    }

    /**
     * Reads the body in 1024-character blocks with the platform default charset and returns it as
     * one string.
     */
    private String getResponseStringFromConnection(URLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();

        try {
            char[] buf = new char[1024];
            int num;

            while (-1 != (num = r.read(buf, 0, buf.length))) {
                sb.append(buf, 0, num);
            }
        } catch (EOFException e) {
            // An EOFException with exactly this message counts as the end of the body, and the
            // text read so far is returned; any other is rethrown.
            if (!"\\n not found: size=1 content=0d...".equals(e.getMessage())) {
                throw e;
            }
        } finally {
            r.close();
        }

        if (inputStream != null) {
            inputStream.close();
        }
        return sb.toString();
    }

    /**
     * Only a top-level object with an "error" key counts as an error:
     * {"error":{"msg":"Denied","code":401}} gives ApiError("Denied", 401), and {"error":{}} gives
     * ApiError("", 0).
     */
    private ApiError getApiErrorFromResponseString(String response) throws JSONException {
        // Text that does not start with a JSON value makes nextValue throw JSONException, which
        // the callers report through onError.
        Object json = new JSONTokener(response).nextValue();
        if (json instanceof JSONObject){
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error")) {
                JSONObject errorJsonObject = jsonObject.getJSONObject("error");
                String message = "";
                Integer code = 0;
                if (errorJsonObject.has("msg")) message = errorJsonObject.getString("msg");
                if (errorJsonObject.has("code")) code = errorJsonObject.getInt("code");
                return new ApiError(message, code);
            }
        }
        return null;
    }

    /**
     * Shared key name for the payload field in response objects.
     */
    public static final class Keys {
        public static final String DATA = "data";
    }

    /**
     * Joins entries as key=value pairs with "&", e.g. {a=1, b=2} becomes "a=1&b=2"; keys and
     * values are used as given and order follows the map's iteration.
     */
    private String serializeMap(Map<String, String> map)
    {
        String[] result = new String[map.size()];
        int index = 0;
        for (Map.Entry<String, String> entry: map.entrySet())
            result[index++] = entry.getKey()+"="+entry.getValue();
        return TextUtils.join("&", result);
    }

    /**
     * shutdownNow stops new tasks from starting and interrupts running ones; a SecurityException
     * from it is ignored.
     */
    public void close() {
        try {
            executor.shutdownNow();
        }
        catch(SecurityException ignored){}
    }
}
