// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);

// Crayon: posterized, brightened colour with dark strokes along edges.
void main() {
  vec2 px = 1.0 / vec2(360.0000, 640.0000);
  vec3 c = texture2D(rgb_tex, interp_tc).rgb;
  float l = dot(texture2D(rgb_tex, interp_tc - vec2(px.x, 0.0)).rgb, LUMA);
  float r = dot(texture2D(rgb_tex, interp_tc + vec2(px.x, 0.0)).rgb, LUMA);
  float d = dot(texture2D(rgb_tex, interp_tc - vec2(0.0, px.y)).rgb, LUMA);
  float u = dot(texture2D(rgb_tex, interp_tc + vec2(0.0, px.y)).rgb, LUMA);
  float edge = clamp(length(vec2(r - l, u - d)) * 4.0, 0.0, 1.0);
  vec3 poster = floor(c * 6.0 + 0.5) / 6.0;
  vec3 paper = mix(poster, vec3(1.0), 0.25);
  gl_FragColor = vec4(paper * (1.0 - edge), 1.0);
}
